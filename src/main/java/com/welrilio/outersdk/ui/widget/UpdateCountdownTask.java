/*
 * Runs on the UI thread for each countdown tick and writes the zk_last_time_out string, formatted
 * with the task's current secondsLeft, into the time view.
 */
package com.welrilio.outersdk.ui.widget;

class UpdateCountdownTask implements Runnable {
    final CountdownTask countdownTask;

    UpdateCountdownTask(CountdownTask countdownTask) {
        this.countdownTask = countdownTask;
    }

    @Override
    public void run() {
        this.countdownTask.textView.setText(this.countdownTask.payResultTask.activity.getResources()
                .getString(DialogUtils.getResourceId(this.countdownTask.payResultTask.activity, "zk_last_time_out", "string"), this.countdownTask.secondsLeft));
    }
}
