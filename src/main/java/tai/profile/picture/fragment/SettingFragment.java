/*
 * Settings screen, built as an activity. It has a top bar whose back button finishes it, entries
 * for feedback and two privacy pages, and an icon that toggles personalized recommendations. The
 * icon's image follows AdSdkHelper's stored state: init reads it on open and viewClick flips it on
 * tap. Clicks reach viewClick through SettingFragment_ViewBinding.
 */
package tai.profile.picture.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;
import tai.profile.picture.activty.FeedbackActivity;
import tai.profile.picture.activty.PrivacyActivity;
import tai.profile.picture.ad.AdActivity;
import app.core.core.ad.AdSdkHelper;

public class SettingFragment extends AdActivity {


    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    public void init() {
        topBar.setTitle("我的");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //是否开启推荐
        if (AdSdkHelper.isAdNoticeOpen()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        //个性化推荐开关仅在 vivo 渠道显示
        String channel = this.getString(R.string.channel);
        // Hiding the icon removes the only entry on this screen that calls setPersonalAdsEnabled.
        if ("vivo".equals(channel)) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void viewClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.feedback:
                // baseActivity is not declared here and comes from the base class. It serves as
                // the context for every navigation and toast in this switch.
                startActivity(new Intent(baseActivity, FeedbackActivity.class));
                break;
            case R.id.policy:
                // The two privacy entries differ only in the int passed to PrivacyActivity.start:
                // 1 here and 0 below.
                PrivacyActivity.start(baseActivity,1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(baseActivity,0);
                break;
            case R.id.qib_user_notice:
                // Reads the current state and writes its opposite. If it is open, the icon
                // switches to the closed image, setPersonalAdsEnabled(false) runs and the closed
                // toast shows. The else branch does the reverse.
                if (AdSdkHelper.isAdNoticeOpen()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkHelper.setPersonalAdsEnabled(false);
                    Toast.makeText(baseActivity, "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkHelper.setPersonalAdsEnabled(true);
                    Toast.makeText(baseActivity, "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
