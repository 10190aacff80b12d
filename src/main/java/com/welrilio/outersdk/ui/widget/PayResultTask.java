/*
 * Runs on the UI thread after DialogUtils.showPayResult posts it. It prepares the shared result
 * dialog and picks its title from the result code. It fills in the message, shows the dialog and
 * starts a once-per-second CountdownTask that later closes it.
 */
package com.welrilio.outersdk.ui.widget;

import android.app.Activity;
import android.widget.TextView;

import java.util.Timer;

class PayResultTask implements Runnable {
    final Activity activity;
    final DialogUtils.FinishCallback callback;
    final String message;
    final int resultCode;


    PayResultTask( Activity context, int code, String msg,
                  DialogUtils.FinishCallback finishCallback) {
        this.activity = context;
        this.resultCode = code;
        this.message = msg;
        this.callback = finishCallback;
    }

    @Override
    public void run() {
        DialogUtils.ensureResultDialog(activity);
        TextView titleView = DialogUtils.resultDialog.findViewById(DialogUtils.getResourceId(this.activity, "zk_pay_result_title", "id"));
        TextView resultView = DialogUtils.resultDialog.findViewById(DialogUtils.getResourceId(this.activity, "zk_pay_result", "id"));
        TextView timeView = DialogUtils.resultDialog.findViewById(DialogUtils.getResourceId(this.activity, "zk_time", "id"));
        // 200 maps to the success title and 201 to pending; any other code, for example 500, gets
        // the failure title.
        if (this.resultCode == 200) {
            titleView.setText(DialogUtils.getResourceId(this.activity, "zk_pay_success", "string"));
        } else if (resultCode == 201) {
            titleView.setText(DialogUtils.getResourceId(this.activity, "zk_pay_pending", "string"));
        } else {
            titleView.setText(DialogUtils.getResourceId(this.activity, "zk_pay_fail", "string"));
        }
        resultView.setText(message);
        // If the activity is finishing or a dialog is already up, nothing new is shown and the
        // caller is notified at once; the texts set above may already have replaced a visible
        // dialog's content.
        if (this.activity.isFinishing() || DialogUtils.resultDialog.isShowing()) {
            this.callback.onFinished();
            return;
        }
        DialogUtils.resultDialog.show();
        // A daemon timer, so it does not keep the process alive; its first tick runs at once, then
        // one runs every 1000 ms.
        Timer timer = new Timer(true);
        timer.schedule(new CountdownTask(this, timer, timeView), 0, 1000);
    }
}
