package tai.profile.picture.fragment;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;

import tai.profile.picture.R;
import tai.profile.picture.ad.AdFragment;

public class Tab4Fragment extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.list)
    RecyclerView list;
    private ActivityResultLauncher<PickerMediaParameter> resultLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initView() {
        topbar.v("语录");
        topbar.t("选择", R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-picture request tagged with request code 1.
                PickerMediaParameter pictureSelectOptions = new PickerMediaParameter();
                pictureSelectOptions.picture();
                pictureSelectOptions.requestCode(1);
                resultLauncher.launch(pictureSelectOptions);
            }
        });

        // The click listener above reads resultLauncher only when tapped, and by then this
        // assignment has already run.
        resultLauncher = registerForActivityResult(new PickerMediaContract()
                , new ActivityResultCallback<PickerMediaResult>() {
                    @Override
                    public void onActivityResult(PickerMediaResult result) {
                        result.isSuccess();
                    }
                });

    }


    @Override
    protected void onDataRefresh() {
    }


}
