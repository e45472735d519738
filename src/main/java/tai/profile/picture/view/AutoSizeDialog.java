/*
 * Collects a custom photo size in millimetres from a bottom sheet and hands the built IdPhotoModel
 * to the caller, together with a flag for album or camera. init inflates the layout, finds the two
 * input fields and the two buttons, and attaches one shared text watcher to both fields. The
 * watcher enables both buttons only while both fields hold non-blank text. On a click, doQuery
 * checks the input, converts millimetres to pixels with the display metrics and fills the model.
 * The callback then receives the model and the dialog dismisses; if the input is rejected, a toast
 * is shown and the dialog stays open.
 */
package tai.profile.picture.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import tai.profile.picture.R;
import tai.profile.picture.entity.IdPhotoModel;

public class AutoSizeDialog extends BottomSheetDialog implements View.OnClickListener
{
    /**
     * 宽
     */
    private EditText et_width;
    /**
     * 高
     */
    private EditText et_height;

    /**
     * 相册
     */
    private QMUIAlphaImageButton albumBtn;

    /**
     * 拍照
     */
    private QMUIAlphaImageButton takePhoto;

    /**
     * 回调
     */
    private SizeCallBack callBack;

    public AutoSizeDialog(Context context)
    {
        super(context);
        init();
    }

    /**
     * 查询
     */
    private IdPhotoModel doQuery()
    {
        String widthString = et_width.getText().toString().trim();
        String height = et_height.getText().toString().trim();
        // Blank or zero input yields null, which onClick treats as "stay open"; width is checked
        // first, so only one toast appears per click.
        if (TextUtils.isEmpty(widthString) || Integer.parseInt(widthString) == 0)
        {
            Toast.makeText(getContext(), "请输入宽度", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (TextUtils.isEmpty(height) || Integer.parseInt(height) == 0)
        {
            Toast.makeText(getContext(), "请输入高度", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The electronic size is in pixels for this screen, while the printing size keeps the
        // typed whole-millimetre value.
        int width = tranMM2Px(Float.parseFloat(widthString));
        int mHeight = tranMM2Px(Float.parseFloat(height));
        IdPhotoModel model = new IdPhotoModel();
        model.setTitle("自定义尺寸");
        model.setElectronicHeight(mHeight);
        model.setElectronicWidth(width);
        model.setPrintingWidth(Integer.parseInt(widthString));
        model.setPrintingHeight(Integer.parseInt(height));
        return model;
    }

    /**
     * COMPLEX_UNIT_MM multiplies by xdpi / 25.4, so 25.4 mm on a screen with xdpi 320 gives 320.0;
     * the cast truncates any fraction.
     */
    private int tranMM2Px(Float mm)
    {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM, mm, getContext().getResources().getDisplayMetrics());
    }

    public void init()
    {
        setContentView(R.layout.set_auto_size_layout);
        // Only the two buttons close the dialog, because it ignores taps outside the sheet.
        setCanceledOnTouchOutside(false);
        // 监听
        et_width = findViewById(R.id.et_width);
        et_height = findViewById(R.id.et_height);
        albumBtn = findViewById(R.id.view_album);
        albumBtn.setOnClickListener(this);
        // Both fields share one watcher, so each edit re-checks the pair rather than only the
        // field that changed.
        TextWatcher watcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (et_width.getText().toString().trim().length() > 0 && et_height.getText().toString().trim().length() > 0)
                {
                    albumBtn.setEnabled(true);
                    takePhoto.setEnabled(true);
                }
                else
                {
                    albumBtn.setEnabled(false);
                    takePhoto.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        };
        et_width.addTextChangedListener(watcher);
        et_height.addTextChangedListener(watcher);

        takePhoto = findViewById(R.id.take_photo);
        takePhoto.setOnClickListener(this);

        // Both buttons start disabled because the fields start empty and the watcher has not fired
        // yet.
        albumBtn.setEnabled(false);
        takePhoto.setEnabled(false);
        albumBtn.setChangeAlphaWhenPress(false);
        takePhoto.setChangeAlphaWhenPress(false);
    }

    @Override
    public void onClick(View v)
    {
        // Validation runs before the button id is checked, so a click with bad input shows the
        // toast and returns without calling back or dismissing.
        IdPhotoModel model = doQuery();
        switch (v.getId())
        {
            case R.id.view_album:
                if (model == null) { return; }
                if (callBack != null)
                {
                    // The boolean tells the receiver which source to open: true for the album
                    // button, false for the camera button.
                    callBack.toQuery(doQuery(), true);
                }
                dismiss();
                break;
            case R.id.take_photo:
                if (model == null) { return; }
                if (callBack != null)
                {
                    callBack.toQuery(doQuery(), false);
                }
                dismiss();
                break;
        }
    }

    /**
     * 回调
     */
    public void setCallBack(SizeCallBack callBack)
    {
        this.callBack = callBack;
    }

    /**
     * The model passed here always has both its millimetre and pixel sizes set.
     */
    public interface SizeCallBack
    {
        void toQuery(IdPhotoModel model, boolean toAlbum);
    }
}
