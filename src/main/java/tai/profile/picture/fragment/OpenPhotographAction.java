package tai.profile.picture.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import j.i_2;
import j.m_2;

import org.jetbrains.anko.b.a;

import tai.profile.picture.activty.PhotographActivity;
import tai.profile.picture.util.PermissionHelper;

/**
 * Runs once permissions are granted, passing the tapped item to PhotographActivity under the
 * "IdPhotoModel" extra.
 */
final class OpenPhotographAction implements PermissionHelper.PermissionCallback {

    final CameraClickListener listener;
    final int position;

    OpenPhotographAction(CameraClickListener clickListener, int itemPosition) {
        listener = clickListener;
        position = itemPosition;
    }

    @Override
    public final void onGranted() {
        i_2[] params;
        Fragment fragment = listener.fragment;
        params = new i_2[1];
        params[0] = m_2.a("IdPhotoModel", listener.adapter.w(position));
        // requireActivity throws if the fragment was detached while the permission prompt was
        // open.
        FragmentActivity activity = fragment.requireActivity();
        a.c(activity, PhotographActivity.class, params);
    }
}
