package com.evvevik.web.bridge;

/**
 * What the A-share web pages call through the page script's Android object. Codes come as
 * "600000.SH" or "000001.SZ"; prices as text. Implementations mark these methods
 * {@code @JavascriptInterface}.
 */
public interface CopyPriceListener {

	/** Copies an ask price of a stock into the A-share order panel. */
	void copyAskFromWeb(String stockCode, String price, String edge);

	/** Copies a bid price of a stock into the A-share order panel. */
	void copyBidFromWeb(String stockCode, String price, String edge);

	/** Opens the native quote of a stock. */
	void setStockCodeFromWeb(String stockCode);
}
