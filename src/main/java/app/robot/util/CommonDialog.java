/*
 * Callers fill the dialog through setContent, then give the buttons their texts and listeners,
 * then show it. show and dismiss quietly do nothing until setContent has built the dialog.
 */
package app.robot.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.irobotix.betterlife.R;

/**
 * Two-button dialog with a title and a message. It is built on the first setContent call and
 * reused afterwards.
 */
public class CommonDialog {
    public Button btn_cancel;
    public Context context;
    public Dialog dialog = null;
    public Button dialog_btn_OK;
    public TextView messageView;
    public TextView titleView;

    public CommonDialog(Context context) {
        this.context = context;
    }

    /**
     * Only the first call inflates the layout and finds the views; later calls keep the same
     * dialog and its listeners and only replace the title and message text.
     */
    public void setContent(String title, String message, boolean z) {
        if (this.dialog == null) {
            this.dialog = new Dialog(this.context);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.dialog_my);
            // Taps outside do not close the dialog, but the back key still cancels it unless
            // setNotCancelable is called.
            this.dialog.setCanceledOnTouchOutside(false);
            this.btn_cancel = (Button) this.dialog.findViewById(R.id.my_dialog_btn_cancel);
            this.dialog_btn_OK = (Button) this.dialog.findViewById(R.id.my_dialog_btn_ok);
            this.titleView = (TextView) this.dialog.findViewById(R.id.my_dialog_title);
            this.messageView = (TextView) this.dialog.findViewById(R.id.my_dialog_tv_msg);
        }
        this.titleView.setText(title);
        this.messageView.setText(message);
    }

    /**
     * This setter, setCancelButton, hideCancelButton and setNotCancelable all need setContent to
     * have run first, since the views are created there.
     */
    public void setConfirmButton(String text, View.OnClickListener onClickListener) {
        this.dialog_btn_OK.setText(text);
        this.dialog_btn_OK.setOnClickListener(onClickListener);
    }

    /**
     * Stops the back key from cancelling it as well, so it then closes only through dismiss.
     */
    public void setNotCancelable() {
        this.dialog.setCancelable(false);
    }

    public void show() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setCancelButton(String text, View.OnClickListener onClickListener) {
        this.btn_cancel.setText(text);
        this.btn_cancel.setOnClickListener(onClickListener);
    }

    /**
     * GONE also frees the button's space in the layout; nothing here makes it visible again, so it
     * stays hidden when the dialog is reused.
     */
    public void hideCancelButton() {
        this.btn_cancel.setVisibility(View.GONE);
    }

    public void dismiss() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
