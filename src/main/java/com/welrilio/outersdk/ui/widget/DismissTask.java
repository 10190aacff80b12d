/*
 * Runs on the UI thread when the countdown ends: it cancels the shared result dialog if it is
 * showing, clears the field, notifies the caller and stops the timer.
 */
package com.welrilio.outersdk.ui.widget;

class DismissTask implements Runnable {
    final CountdownTask countdownTask;

    DismissTask(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        try {
            if (this.countdownTask.payResultTask.activity != null && DialogUtils.resultDialog != null && DialogUtils.resultDialog.isShowing()) {
                DialogUtils.resultDialog.cancel();
            }
            // Cleared even when the dialog was not showing, so the next result builds a new
            // dialog.
            DialogUtils.resultDialog = null;
            this.countdownTask.payResultTask.callback.onFinished();
            this.countdownTask.timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the caller is still notified.
            this.countdownTask.payResultTask.callback.onFinished();
        }
    }
}
