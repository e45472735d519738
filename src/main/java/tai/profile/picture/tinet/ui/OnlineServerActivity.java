package tai.profile.picture.tinet.ui;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;

@SuppressLint("NonConstantResourceId")
public class OnlineServerActivity extends tai.profile.picture.e.c {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int I() {
        return R.layout.activity_online_server;
    }

    @Override
    protected void init() {
        topBar.u("在线客服");
        topBar.m().setOnClickListener(this::onRightViewClick);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replace removes any fragment already in R.id.fl, so the container holds only this one.
        fragmentTransaction.replace(R.id.fl, new b());
        // Commits even after the activity has saved its state, so no exception is thrown; the
        // change can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onRightViewClick(View view) {
        v();
    }
}
