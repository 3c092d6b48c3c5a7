/*
 * Holds one shared countdown of 30 seconds, built from TimerTick, that callers start and cancel.
 * When it runs out, TimerTick sets expired and calls the listener if one is set.
 */
package com.evvevik.gui.buttonbar;

import android.os.CountDownTimer;

public final class AutoCloseTimer {
	private static AutoCloseTimer instance = new AutoCloseTimer();
	private CountDownTimer timer = null;
	TimeoutListener listener = null;
	private long startTime = 0;
	private boolean paused = false;
	boolean expired = false;
	
	public static final AutoCloseTimer getInstance() {
		return instance;
	}
	
	private AutoCloseTimer() {
		timer = new TimerTick(this);
	}
	
	public final void resume() {
		paused = false;
	}
	
	public final boolean isExpired() {
		return expired;
	}
	
	public final void start() {
		timer.start();
	}
	
	public final void stop() {
		// Clearing expired before cancelling makes isExpired report false after a stop, even when
		// the countdown had already finished.
		expired = false;
		timer.cancel();
	}
	
	public interface TimeoutListener {
		public abstract void onTimeout();
	}
}
