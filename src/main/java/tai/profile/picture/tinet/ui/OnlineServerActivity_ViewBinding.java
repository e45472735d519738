/*
 * Fills and clears the topBar field of OnlineServerActivity: the constructor finds R.id.topBar in
 * the source view as a QMUITopBarLayout, and unbind releases it.
 */
package tai.profile.picture.tinet.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;

public class OnlineServerActivity_ViewBinding implements Unbinder {
    private OnlineServerActivity target;

    public OnlineServerActivity_ViewBinding(OnlineServerActivity target, View source) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
        OnlineServerActivity target = this.target;
        // A second unbind call throws here, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.topBar = null;
    }
}
