/*
 * Ticks once per second on the timer thread, posting a countdown text update to the activity's UI
 * thread each tick and posting the dialog dismissal instead once the count has reached one.
 */
package com.welrilio.outersdk.ui.widget;

import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final PayResultTask payResultTask;
    int secondsLeft = 4;
    final Timer timer;
    final TextView textView;

    CountdownTask(PayResultTask payResultTask, Timer timer, TextView textView) {
        this.payResultTask = payResultTask;
        this.timer = timer;
        this.textView = textView;
    }

    @Override
    public void run() {
        // With secondsLeft starting at 4, ticks 1 to 3 post updates and decrement it to 1, so the
        // fourth tick, about three seconds after showing, dismisses; that tick does not decrement,
        // and DismissTask stops the timer.
        if (this.secondsLeft == 1) {
            this.payResultTask.activity.runOnUiThread(new DismissTask(this));
            return;
        }
        this.payResultTask.activity.runOnUiThread(new UpdateCountdownTask(this));
        this.secondsLeft--;
    }
}
