/*
 * Runnable that asks the native quote activity to request quote fields, swallowing any exception
 * so none leaves run().
 */
package com.evvevik.mtrader.gui.ashare.activity;

final class NativeQuoteRefreshTask implements Runnable {
	final AShareNativeQuoteActivity activity;

	NativeQuoteRefreshTask(AShareNativeQuoteActivity acti) {
		activity = acti;
	}

	@Override
	public final void run() {
		try {
			activity.requestQuoteFields();
		} catch (Exception ex) {
		}
	}

}
