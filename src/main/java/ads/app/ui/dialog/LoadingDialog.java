/*
 * Modal progress dialog that cannot be cancelled: the constructor inflates the layout and caches
 * its views, and each show() starts the animated asset image through Glide and sets the stored
 * message.
 */
package ads.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import tai.profile.picture.R;

public class LoadingDialog extends Dialog {
    public final ImageView loadingImage;
    public final TextView messageText;

    public final String message;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_loading);
        // With both flags off, outside taps and the back key leave it open, so callers must call
        // dismiss().
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        loadingImage = findViewById(R.id.iv_loading);
        messageText = findViewById(R.id.tv_message);
        this.message = message;
    }

    @Override
    public void show() {
        super.show();
        Glide.with(getContext())
                .load("file:///android_asset/loading.gif")
                .into(loadingImage);
        messageText.setText(message);
    }
}
