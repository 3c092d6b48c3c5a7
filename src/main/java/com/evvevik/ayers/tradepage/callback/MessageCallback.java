/*
 * Lets an order panel show the page's loading dialog when a look-up starts and dismiss it later.
 */
package com.evvevik.ayers.tradepage.callback;

/**
 * The page's loading dialog as the order panels use it while a look-up is pending.
 */
public interface MessageCallback {
	/** Shows the loading dialog with the message; ignored while one is showing. */
	public void showLoading(String message);

	public void dismissLoading();
}
