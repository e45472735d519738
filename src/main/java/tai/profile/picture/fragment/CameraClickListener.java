package tai.profile.picture.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import g.a.a.a.a.a;
import g.a.a.a.a.c.d_2;

import tai.profile.picture.adapter.PhotoListAdapter;
import tai.profile.picture.util.PermissionHelper;

/**
 * Photo list item click that opens the camera screen only after the camera and storage permissions
 * are granted.
 */
final class CameraClickListener implements d_2 {

    final MoreFragment fragment;
    final PhotoListAdapter adapter;

    CameraClickListener(MoreFragment fragmentImpl, PhotoListAdapter adapterImpl) {
        fragment = fragmentImpl;
        adapter = adapterImpl;
    }

    @Override
    public final void c(a<?, ?> baseAdapter, View itemView, int position) {
        FragmentActivity activity = MoreFragment.getHostActivity(fragment);
        // The position is captured here and resolved against the adapter only when the permission
        // result arrives.
        PermissionHelper.requestPermissions(activity, new OpenPhotographAction(this, position), "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
    }
}
