/*
 * Builds a new-order request body on BaseRequest. The constructor turns isBuy into a B or S flag,
 * stores the exchange, product, order type, price, quantity and both references, and calls build()
 * last. buildBody() appends the session credentials, then the fixed order fields, then each
 * optional element whose field is set, in a set order.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * <p>Title: PlaceOrderRequest</p>
 *
 */

public final class PlaceOrderRequest extends BaseRequest {

	/**
	 * Holds only B or S, so buildBody() writes it without escaping.
	 */
	private String bsFlag = null;
	private String exchangeCode = null;
	private String productCode = null;
	private String orderType = null;
	private float price = -1;
	private long quantity = -1;
	private String reference = null;
	private String enablePriceWarning = null;
	private String enableApprovalWarning = null;
	private String orderValidity = null;
	private String conditionCode = null;
	/**
	 * -1 means no trigger price; only values above zero are sent.
	 */
	private float triggerPrice = -1;
	private String stopPrice = null;
	private String inputChannel = null;
	private String reference1 = null;
	private String orderExpiryDate = null;

	private boolean withPassword = true;

	public PlaceOrderRequest(boolean isBuy, String exchangeCode, String productCode, String orderType, float price, long quantity, String reference, String reference1) {
		super((short) 1201, SessionManager.getInstance().getSessionId());

		this.bsFlag = isBuy ? "B" : "S";
		this.exchangeCode = exchangeCode;
		this.productCode = productCode;
		this.orderType = orderType;
		this.price = price;
		this.quantity = quantity;
		this.reference = reference;
		this.reference1 = reference1;

		super.build();
	}

	@Override
	protected final void buildBody() {
		super.content += "<client_acc_code>" + HtmlEscaper.escape(SessionManager.getInstance().getClientAccCode()) + "</client_acc_code>";
		if (withPassword) {
			super.content += "<password>" + HtmlEscaper.escape(SessionManager.getInstance().getPassword()) + "</password>";
		}
		super.content += "<bs_flag>" + bsFlag + "</bs_flag>";
		super.content += "<exchange_code>" + HtmlEscaper.escape(exchangeCode) + "</exchange_code>";
		super.content += "<product_code>" + HtmlEscaper.escape(productCode) + "</product_code>";
		super.content += "<order_type>" + HtmlEscaper.escape(orderType) + "</order_type>";
		// orderType must be non-null, because equals is called on it. For type A the price element
		// is sent empty. For example, new PlaceOrderRequest(true, ex, prod, "A", 9.5f, 100, r, r1)
		// sends <price></price> and ignores 9.5, while any other type sends <price>9.5</price>
		// whatever the price's sign.
		if (!orderType.equals("A")) {
			super.content += "<price>" + price + "</price>";
		} else {
			super.content += "<price></price>";
		}
		super.content += "<qty>" + quantity  + "</qty>";
		// Unlike AmendOrderRequest, both references are optional here: a null reference or
		// reference1 leaves its element out.
		if (reference != null) {
			super.content += "<reference>" + HtmlEscaper.escape(reference) + "</reference>";
		}
		if (reference1 != null) {
			super.content += "<reference1>" + HtmlEscaper.escape(reference1) + "</reference1>";
		}
		if (enablePriceWarning != null) {
			super.content += "<enable_price_warning>" + HtmlEscaper.escape(enablePriceWarning) + "</enable_price_warning>";
		}
		if (enableApprovalWarning != null) {
			super.content += "<enable_approval_warning>" + HtmlEscaper.escape(enableApprovalWarning) + "</enable_approval_warning>";
		}
		if (orderValidity != null) {
			super.content += "<order_validity>" + HtmlEscaper.escape(orderValidity) + "</order_validity>";
		}
		if (orderExpiryDate != null) {
			super.content += "<order_expiry_date>" + HtmlEscaper.escape(orderExpiryDate) + "</order_expiry_date>";
		}
		if (conditionCode != null) {
			super.content += "<condition_code>" + HtmlEscaper.escape(conditionCode) + "</condition_code>";
		}
		// Formatting follows Float.toString, so a trigger price of 25f is sent as 25.0. Values of
		// ten million or more print in E notation, such as 1.0E7.
		if (triggerPrice > 0) {
			super.content += "<trigger_price>" + triggerPrice + "</trigger_price>";
		}
		if (stopPrice != null) {
			super.content += "<stop_price>" + HtmlEscaper.escape(stopPrice) + "</stop_price>";
		}
		if (inputChannel != null) {
			super.content += "<input_channel>" + HtmlEscaper.escape(inputChannel) + "</input_channel>";
		}
	}
}
