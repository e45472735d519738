/*
 * Assigns Tab3Frament's list and topbar from the inflated view using required, type-checked
 * lookups. It throws if either id is missing or belongs to another class, and unbind does nothing.
 */
package tai.profile.picture.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;

public class Tab3Frament_ViewBinding  implements Unbinder {
    public Tab3Frament_ViewBinding(Tab3Frament fragment, View view) {
        fragment.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
        fragment.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
    }
}
