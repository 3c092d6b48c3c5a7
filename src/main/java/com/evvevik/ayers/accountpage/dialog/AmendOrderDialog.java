/*
 * Shows a two-button confirmation built from the values passed in, which stay fixed for the
 * dialog's life. OK calls AccountUtils.amendOrder. OK, the cancel button and a back-key cancel all
 * end at the listener's dismissDialog, and the dialog never dismisses itself.
 */
package com.evvevik.ayers.accountpage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.ayers.accountpage.listener.OrderPanelListener;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.southchina.R;
import com.evvevik.util.NumberFormatter;

/**
 * Asks to confirm an amendment of an open order: its new price and quantity. OK sends it (1202);
 * the gateway's answer reaches the AccountListeners. Either way the form is told the dialog closed.
 */
public final class AmendOrderDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener
{
	private final OrderPanelListener listener;
	private final String side;
	private final String orderId;
	private final String marketCode;
	private final String stockCode;
	private final float price;
	private final int qty;
	private Button okButton;

	public AmendOrderDialog(Activity activity, OrderPanelListener listener, String side, String orderId, String marketCode, String stockCode, String orderType, float price, int qty)
	{
		super(activity);
		this.listener = listener;
		this.side = side;
		this.orderId = orderId;
		this.marketCode = marketCode;
		this.stockCode = stockCode;
		this.price = price;
		this.qty = qty;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_two_button);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.account_amend_order);
		// "B" reads as buy; any other side, including "", reads as sell.
		String sideLabel = getContext().getString("B".equals(side) ? R.string.account_buy : R.string.account_sell);
		((TextView) findViewById(R.id.tv_message)).setText(getContext().getString(R.string.account_amend_confirm, orderId, sideLabel,
				marketCode + " " + stockCode, NumberFormatter.format(1, price), NumberFormatter.format(15, qty)));
		// The left button is OK and the right is cancel; onClick tells them apart by comparing
		// with okButton.
		okButton = (Button) findViewById(R.id.btn_left);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(this);
		Button cancelButton = (Button) findViewById(R.id.btn_right);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(this);
		// Covers a back-key cancel, which never reaches onClick.
		setOnCancelListener(this);
	}

	@Override
	public void onClick(View view)
	{
		// Only OK sends, with the price and qty given to the constructor and an empty last
		// argument.
		if (view == okButton)
			AccountUtils.amendOrder(orderId, price, qty, "");
		// Reached for both buttons, since the cancel button sends nothing.
		listener.dismissDialog();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		listener.dismissDialog();
	}
}
