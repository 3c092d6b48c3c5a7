package com.evvevik.util.listener;

/**
 * What the A-share index web page calls through the page script's Android object.
 * Implementations mark these methods {@code @JavascriptInterface}.
 */
public interface JavaScriptListener
{
	/** Plays the video at the address. */
	public void playVideo(String url);

	/** Asks the user to log in again. */
	public void relogin();

	/** Opens the quote of a stock ("600000.SH"). */
	public void setStockCodeFromWeb(String stockCode);

	/** Shows the disclaimer. */
	public void showDisclaimer();
}
