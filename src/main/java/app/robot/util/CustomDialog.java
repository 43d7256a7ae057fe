/*
 * Single-button message dialog on the dialog_reset_psw layout, built on the first setMessage call
 * and reused afterwards; later calls only replace the message. setConfirmButton uses the button
 * found there, so setMessage must run first; show and dismiss do nothing until then. Taps outside
 * do not close it.
 */
package app.robot.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.irobotix.betterlife.R;

public class CustomDialog {
    public ImageView iv_img;
    public Context context;
    public Dialog dialog = null;
    public Button dialog_btn_confirm;
    public TextView messageView;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        if (this.dialog == null) {
            this.dialog = new Dialog(this.context);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.dialog_reset_psw);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog_btn_confirm = (Button) this.dialog.findViewById(R.id.dialog_btn_confirm);
            this.iv_img = (ImageView) this.dialog.findViewById(R.id.dialog_iv_img);
            this.messageView = (TextView) this.dialog.findViewById(R.id.dialog_set_tv_msg);
        }
        this.messageView.setText(message);
    }

    public void show() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The listener replaces any earlier one, and a click does not close the dialog unless the
     * listener calls dismiss.
     */
    public void setConfirmButton(String text, View.OnClickListener onClickListener) {
        this.dialog_btn_confirm.setText(text);
        this.dialog_btn_confirm.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
