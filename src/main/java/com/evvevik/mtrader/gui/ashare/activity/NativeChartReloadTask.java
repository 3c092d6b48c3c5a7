/*
 * Runnable that asks the native quote activity to request its small chart again.
 */
package com.evvevik.mtrader.gui.ashare.activity;

/**
 * Swallows all exceptions, because one escaping a repeating scheduled task stops its later runs.
 */
final class NativeChartReloadTask implements Runnable {
	final AShareNativeQuoteActivity activity;

	NativeChartReloadTask(AShareNativeQuoteActivity acti) {
		activity = acti;
	}

	@Override
	public final void run() {
		try {
			// Any exception is dropped without logging.
			activity.requestSmallChart();
		} catch (Exception ex) {
		}
	}

}
