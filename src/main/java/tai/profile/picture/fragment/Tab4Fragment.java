/*
 * Page whose top bar has a right-hand text button that opens the media picker for a single picture
 * with request code 1. initData both attaches the click handler and registers the launcher it
 * uses. The field is set before initData returns, so any later tap finds it.
 */
package tai.profile.picture.fragment;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;

import tai.profile.picture.R;
import tai.profile.picture.base.BaseFragment;

public class Tab4Fragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.list)
    RecyclerView list;
    private ActivityResultLauncher<MediaPickerParameter> resultLauncher;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    public void initData() {
        topbar.setTitle("语录");
        topbar.addRightTextButton("选择", R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPickerParameter pictureSelectOptions = new MediaPickerParameter();
                pictureSelectOptions.picture();
                pictureSelectOptions.requestCode(1);
                resultLauncher.launch(pictureSelectOptions);
            }
        });

        // registerForActivityResult returns the launcher stored in resultLauncher, and the
        // callback receives the picker's MediaPickerResult. The click handler above reads the
        // field only when tapped, so the order of these two statements does not affect it.
        resultLauncher = registerForActivityResult(new MediaPickerContract()
                , new ActivityResultCallback<MediaPickerResult>() {
                    @Override
                    public void onActivityResult(MediaPickerResult result) {
                        result.isPicker();
                    }
                });

    }


    protected void onDataRefresh() {
    }


}
