/*
 * Runnable that closes the native quote screen's loading dialog when it runs.
 */
package com.evvevik.mtrader.gui.ashare.activity;

final class NativeQuotePollTask implements Runnable {
    final AShareNativeQuoteActivity activity;

    NativeQuotePollTask(AShareNativeQuoteActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.dismissLoadingDialog();
    }
}
