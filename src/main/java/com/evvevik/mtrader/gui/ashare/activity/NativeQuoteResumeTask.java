/*
 * Runnable whose only job is to close the native quote screen's loading dialog.
 */
package com.evvevik.mtrader.gui.ashare.activity;

final class NativeQuoteResumeTask implements Runnable {
    final AShareNativeQuoteActivity activity;

    NativeQuoteResumeTask(AShareNativeQuoteActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.dismissLoadingDialog();
    }
}
