package com.evvevik.ayers.tradepage.listener;

/**
 * Told when the order confirmation dialog closes.
 */
public interface OrderConfirmListener {
	/** cancelled is false when the order was sent, true when the dialog was cancelled. */
	public void onDialogClosed(boolean cancelled);
}
