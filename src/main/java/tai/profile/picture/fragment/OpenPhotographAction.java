/*
 * Runs when the camera and storage permissions are granted. It takes the adapter item at the
 * tapped position and starts PhotographActivity with that item as the "IdPhotoModel" extra, using
 * Anko's start helper.
 */
package tai.profile.picture.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import tai.profile.picture.activty.PhotographActivity;
import com.app.base.common.util.permission.PermissionHelper;

final class OpenPhotographAction implements PermissionHelper.PermissionCallback {

    final CameraClickListener listener;
    final int position;

    OpenPhotographAction(CameraClickListener clickListener, int itemPosition) {
        listener = clickListener;
        position = itemPosition;
    }

    @Override
    public final void onGranted() {
        Pair[] params;
        Fragment fragment = listener.fragment;
        params = new Pair[1];
        // The item is read at grant time, not click time, so this is whatever the adapter holds at
        // that index when permission arrives.
        params[0] = TuplesKt.to("IdPhotoModel", listener.adapter.getItem(position));
        FragmentActivity activity = fragment.requireActivity();
        AnkoInternals.INSTANCE.internalStartActivity(activity, PhotographActivity.class, params);
    }
}
