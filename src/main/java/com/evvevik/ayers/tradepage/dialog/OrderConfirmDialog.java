package com.evvevik.ayers.tradepage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvevik.ayers.tradepage.activity.TradeIds;
import com.evvevik.ayers.tradepage.listener.OrderConfirmListener;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.view.AutoResizeTextView;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.tradepage.common.TradeCodeLabels;
import com.evvevik.util.StockCodeValidator;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.PreferenceHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Order confirmation dialog
 * 
 * 
 */
public final class OrderConfirmDialog extends Dialog implements View.OnClickListener {

	/** order confirmation listener */
	private OrderConfirmListener listener = null;	
	
	/** whether the order is a buy order */
	private boolean isBuy = true;
	
	/** code to use */
	private String exchangeCode = null;
	
	private String productCode = null;
	
	/** order type */
	private String orderType = null;

	/** order price */
	private float price = -1;
	
	/** order quantity */
	private int quantity = -1;

	private Activity activity;
	
	/** use language */
	private short language = 1;
	
	/** confirm button */
	private Button okButton = null;
	
	/** cancel button */
	private Button cancelButton = null;

	
	//	Default Constructor
	/**
	 * Constructs a new instance of the order confirmation dialog with the specified activity, order confirmation listener and parameters
	 * 
	 * @param activity	the activity to use
	 * @param listener	the listener to use 
	 * @param isBuy		the order is a buy order
	 * @param exchangeCode	the exchange code
	 * @param productCode	the stock code
	 * @param orderType	the order type
	 * @param price		the order price
	 * @param quantity	the order quantity
	 */
	public OrderConfirmDialog(Activity activity, OrderConfirmListener listener, boolean isBuy, String exchangeCode, String productCode, String orderType, float price, int quantity) {
		super(activity);
		
		//	store variables
		this.activity = activity;
		this.listener = listener;
		this.isBuy = isBuy;
		this.exchangeCode = exchangeCode;
		this.productCode = productCode;
		this.orderType = orderType;
		this.price = price;
		this.quantity = quantity;
		// Overwrites the field's initial 1; a missing LANG setting gives 0.
		this.language = (short) PreferenceHelper.getInt(this.activity, PrefFileNames.fileName, "LANG", 0);
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(TradeIds.LayoutIds.orderConfirmDialog);
		
		((RelativeLayout) findViewById(TradeIds.ViewIds.orderConfirmBackground)).setBackgroundColor(isBuy ? Color.BLUE : Color.RED);
		
		String labelText = isBuy ? activity.getText(TradeIds.StringIds.buyLabel).toString() :  activity.getText(TradeIds.StringIds.sellLabel).toString();
		
		((TextView) findViewById(TradeIds.ViewIds.orderConfirmTitle)).setText(labelText);
		((TextView) findViewById(TradeIds.ViewIds.orderConfirmBuySellLabel)).setText(labelText);

		okButton = (Button) findViewById(TradeIds.ViewIds.orderConfirmOkButton);
		okButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(TradeIds.ViewIds.orderConfirmCancelButton);
		cancelButton.setOnClickListener(this);
		// Back counts as Cancel, so the listener always hears the dialog close.
		setOnCancelListener(dialog -> listener.onDialogClosed(true));
		
		((TextView) findViewById(TradeIds.ViewIds.orderConfirmExchange)).setText(exchangeCode);
		((TextView) findViewById(TradeIds.ViewIds.orderConfirmTitle)).setText(labelText);
		
	    try {
	    	
	    	// Text longer than five characters that passes either code check is shown as is;
	    	// otherwise it is parsed as an integer and formatted, and text that fails to parse is
	    	// shown raw by the catch.
	    	if( (productCode.length() > 5) && (StockCodeValidator.isSixDigitCode((productCode)) 
	    			|| StockCodeValidator.isValidCode((productCode))) ){
	    		
	    		((TextView) findViewById(TradeIds.ViewIds.orderConfirmCode)).setText(productCode);
			    	
	    	}else{
		    	NumberFormatter.getInstance();
	    		((TextView) findViewById(TradeIds.ViewIds.orderConfirmCode)).setText(String.valueOf(Integer.valueOf(productCode).intValue()));
	    	}
	    	
	    } catch (Exception ex) {
	    	((TextView) findViewById(TradeIds.ViewIds.orderConfirmCode)).setText(productCode);
	    }
		
		((AutoResizeTextView) findViewById(TradeIds.ViewIds.orderConfirmType)).setResizableText(TradeCodeLabels.codeToLabel(activity, orderType));

		String priceString = "";
		
		// Order type "A" leaves the price blank.
		if( !"A".equals(orderType)){
		    if( (productCode.length() > 5) && (StockCodeValidator.isSixDigitCode(productCode) || StockCodeValidator.isValidCode(productCode))){
		    	// Two decimals for code-style text, for example 12.5 shows as "12.50".
		    	priceString = String.format("%.02f", Float.valueOf(price));
		    	
		    }else{
		    	NumberFormatter.getInstance();
			    priceString = NumberFormatter.format(1, price);
		    }
		}
		
		((TextView) findViewById(TradeIds.ViewIds.orderConfirmPrice)).setText(priceString);

    	NumberFormatter.getInstance();
		((TextView) findViewById(TradeIds.ViewIds.orderConfirmQuantity)).setText(NumberFormatter.format(15, Integer.valueOf(quantity)));
		
		String amountString = "";
		
		//	missing limit/price, cannot calculate amount
		if (price <= 0 || quantity <= 0 || "A".equals(orderType) ) {
			amountString = "";
			((AutoResizeTextView) findViewById(TradeIds.ViewIds.orderConfirmAmount)).setResizableText(amountString);
		}
		else {
			// Going through String.valueOf gives BigDecimal the float's short decimal form, so
			// 0.1f becomes 0.1 and not its binary expansion.
			String priceTemp = String.valueOf(price);
			// Quantity 100 becomes "100.0".
			String quantityTemp = String.valueOf(Float.valueOf(quantity).floatValue());

			final int MATH_CONTEXT_PECISION = 3;
			
			BigDecimal priceBD;
			try {
				priceBD = new BigDecimal(priceTemp);
			}
			catch (Exception e) {
				priceBD = BigDecimal.ZERO;
			}

			BigDecimal quantityBD;
			try {
				quantityBD = new BigDecimal(quantityTemp);
			}
			catch (Exception e) {
				quantityBD = BigDecimal.ZERO;
			}

			BigDecimal amountBD;
			try {
				// For example, price 12.5 times quantity 100.0 gives 1250.00.
				amountBD = priceBD.multiply(quantityBD);
			}
			catch (Exception e) {
				amountBD = BigDecimal.ZERO;
			}		

			amountBD = amountBD.setScale(MATH_CONTEXT_PECISION, RoundingMode.HALF_UP);

	    	if( (productCode.length() > 5) &&  (StockCodeValidator.isSixDigitCode(productCode) ||  StockCodeValidator.isValidCode(productCode) )){
	    		
	    		// Formats to two decimals with half-up rounding, so 1250.00 shows as "1250.00".
	    		amountString = String.format("%.02f", amountBD);
	    		
	    		((AutoResizeTextView) findViewById(TradeIds.ViewIds.orderConfirmAmount)).setResizableText(amountString);
		    	
	    	}else{
	    		NumberFormatter.getInstance();
		    	amountString = NumberFormatter.formatDecimal(amountBD);
		    	((AutoResizeTextView) findViewById(TradeIds.ViewIds.orderConfirmAmount)).setResizableText(amountString);
	    	}
		    	
		}
	}

	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		if (view.equals(okButton)) {

			// Orders of type "A" are submitted with price -1 instead of the entered price.
			if(orderType.equals("A")){
				AccountUtils.getInstance();
				AccountUtils.submitOrder(isBuy, exchangeCode, productCode, orderType,  -1.0F, quantity, "", "Android");
			}else{
				AccountUtils.getInstance();
				AccountUtils.submitOrder(isBuy, exchangeCode, productCode, orderType, price, quantity, "", "Android");	
			}
			
			// false reports a submitted order and true a cancel; this dialog does not dismiss
			// itself here.
			listener.onDialogClosed(false);
		}
		else if (view.equals(cancelButton)) {
			listener.onDialogClosed(true);
		}
	}
	
}
