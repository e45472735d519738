/*
 * Shows a progress layout in the MyDoingDialog style that neither back nor an outside tap can
 * close, so whoever shows it must dismiss it.
 */
package tai.profile.picture.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import tai.profile.picture.R;

public class DoingDialog extends Dialog
{
    public DoingDialog(Context context)
    {
        super(context, R.style.MyDoingDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disk_doing_dialog_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show()
    {
        super.show();
    }
}
