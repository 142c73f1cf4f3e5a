/*
 * A confirm dialog with a message and OK/cancel buttons, built through createDialog and configured
 * by chained setters. createDialog stores the new dialog in a static field. setMessage and
 * setOnDealListener act on that static dialog rather than on this. They must therefore run on the
 * dialog just created, before another createDialog call replaces it. Either button runs its
 * callback and then dismisses; onStop releases the static reference.
 */
package com.lorvora.assistclient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvora.assistclient.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private static CommonDialog confirmDialog = null;

    /**
     * Both callbacks run before the dialog is dismissed.
     */
    public interface OnDealClickListener {
        void onCancelCallback();
        void onOkCallback();
    }

    private OnDealClickListener onDealClickListener = null;
    private Context context = null;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses the LodingDialog style and the common_dialog layout, centred in the window; each call
     * replaces the static reference.
     */
    public static CommonDialog createDialog(Context context) {
        confirmDialog = new CommonDialog(context, R.style.LodingDialog);
        confirmDialog.setContentView(R.layout.common_dialog);
        confirmDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return confirmDialog;
    }


    //消息
    public CommonDialog setMessage(String strMessage) {
        // Does nothing if the layout has no tv_message view.
        TextView message = (TextView) confirmDialog.findViewById(R.id.tv_message);
        if (message != null) {
            message.setText(strMessage);
        }
        return confirmDialog;
    }



    //按钮回调
    public CommonDialog setOnDealListener(OnDealClickListener onDealClickListener) {
        this.onDealClickListener = onDealClickListener;
        // Both buttons share this listener, and onClick tells them apart by id.
        confirmDialog.findViewById(R.id.btn_ok).setOnClickListener(this);
        confirmDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than btn_ok counts as cancel.
        if (v.getId() == R.id.btn_ok) {
            if (null != onDealClickListener) {
                onDealClickListener.onOkCallback();
            }
        } else {
            if (null != onDealClickListener) {
                onDealClickListener.onCancelCallback();
            }
        }
        // Dismisses after the callback, whichever button was pressed.
        dismiss();
    }

    @Override
    protected void onStop() {
        // Once dismissed, the static no longer keeps this dialog and its activity alive.
        if (confirmDialog == this) {
            confirmDialog = null;
        }
        super.onStop();
    }
}
