/*
 * Closes the native quote screen's static loading dialog whenever the dialog it listens to is
 * dismissed, but only if that dialog still exists.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import android.content.DialogInterface;

final class NativeQuoteDismissListener implements DialogInterface.OnDismissListener {
    final AShareNativeQuoteActivity activity;

    NativeQuoteDismissListener(AShareNativeQuoteActivity activity) {
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialog) {
        if(AShareNativeQuoteActivity.loadingDialog != null) {
            AShareNativeQuoteActivity.dismissLoadingDialog();
        }

    }
}
