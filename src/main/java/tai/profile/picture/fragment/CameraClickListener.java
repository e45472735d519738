/*
 * Turns a tap on a photo-size row into a request for camera and storage permissions. The callback
 * it passes on holds this listener and the tapped position, so OpenPhotographAction can later read
 * the row's item through the fields below.
 */
package tai.profile.picture.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import ui.adapter.PhotoSizeAdapter;
import com.app.base.common.util.permission.PermissionHelper;

final class CameraClickListener implements OnItemClickListener {

    /**
     * Both fields are read by OpenPhotographAction once permission is granted, not by this class.
     */
    final MoreFragment fragment;
    final PhotoSizeAdapter adapter;

    CameraClickListener(MoreFragment fragmentImpl, PhotoSizeAdapter adapterImpl) {
        fragment = fragmentImpl;
        adapter = adapterImpl;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View itemView, int position) {
        FragmentActivity activity = MoreFragment.getHostActivity(fragment);
        PermissionHelper.requestPermissions(activity, new OpenPhotographAction(this, position), "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
    }
}
