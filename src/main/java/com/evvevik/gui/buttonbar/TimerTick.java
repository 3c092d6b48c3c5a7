/*
 * Countdown of 30 seconds with a tick each second, used by AutoCloseTimer. Ticks do nothing. On
 * finish it marks the owner expired and notifies the owner's listener if one is set.
 */
package com.evvevik.gui.buttonbar;

import android.os.CountDownTimer;

final class TimerTick extends CountDownTimer {

    final AutoCloseTimer owner;

    @Override
    public final void onTick(long millisUntilFinished) {
    }

	TimerTick(AutoCloseTimer closetimer) {
		super(30000, 1000);
		owner = closetimer;
	}

	@Override
	public final void onFinish() {
		owner.expired = true;
		if(owner.listener != null) {
			owner.listener.onTimeout();
		}
	}


}
