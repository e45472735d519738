/*
 * Feedback form with a content box and a contact box. Submit is accepted only when both are
 * filled; it then shows a success dialog, clears the content and closes the screen.
 */
package tai.profile.picture.activty;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import tai.profile.picture.R;
import tai.profile.picture.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

	@BindView(R.id.etContent)
	EditText etContent;
	@BindView(R.id.topbar)
	QMUITopBarLayout topBar;
	@BindView(R.id.etphonenum)
	EditText etphonenum;

	@Override
	public int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	public void init() {
		topBar.setTitle("建议反馈");
		topBar.addLeftImageButton(R.mipmap.back_icon,R.id.topbar_right_btn).setOnClickListener(
				view -> onBackClick(view)
		);
	}
	private void onBackClick(View view) {
		finish();
	}

	@OnClick({ R.id.btnSubmit})
	public void onViewClick(View view) {

		switch (view.getId()) {
			case R.id.btnSubmit:
				// Either field empty blocks submission with a prompt; whitespace-only text counts
				// as filled because isEmpty checks length only.
				if (TextUtils.isEmpty(etphonenum.getText()) || TextUtils.isEmpty(etContent.getText())) {

					showAutoDismissDialog(etContent,"请先填写意见或者联系方式");
				} else {

					showAutoDismissDialogWarn(etContent,"提交成功");
					etContent.setText("");
					// finish follows the dialog call directly, so the screen closes right after
					// the dialog is shown.
					finish();
				}
				break;

		}
	}
}
