/*
 * Shows an online customer-service screen: it titles the top bar "在线客服", adds a back button that
 * finishes the activity, and places a new ChatFragment into the R.id.fl container.
 */
package tai.profile.picture.tinet.ui;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;

@SuppressLint("NonConstantResourceId")
public class OnlineServerActivity extends tai.profile.picture.base.BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_server;
    }

    @Override
    public void init() {
        topBar.setTitle("在线客服");
        // The handler is named onRightViewClick but only calls finish() for this left back button.
        topBar.addLeftBackImageButton().setOnClickListener(this::onRightViewClick);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl, new ChatFragment());
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // at the cost of losing the transaction if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onRightViewClick(View view) {
        finish();
    }
}
