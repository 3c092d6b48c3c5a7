/*
 * Shows one order's id, localized status and message from an OrderRecord, with a close button; the
 * Activity given to the constructor supplies the status label text.
 */
package com.evvevik.gui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.ayers.login.model.OrderRecord;
import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.config.OrderStatus;

public final class OrderDetailDialog extends Dialog implements View.OnClickListener
{
	private Button closeButton;
	private OrderRecord order;
	private Activity activity;

	public OrderDetailDialog(Activity activity, OrderRecord order)
	{
		super(activity);

		this.closeButton = null;
		this.order = null;
		this.activity = null;

		this.activity = activity;
		this.order = order;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ActivityResources.layout.order_detail_dialog);

		closeButton = (Button)findViewById(ActivityResources.id.order_detail_close_button);
		closeButton.setOnClickListener(this);

		TextView te = (TextView)findViewById(ActivityResources.id.order_id_text);

		// The order must be non-null here; the constructor stores it without a check.
		te.setText(this.order.getOrderId());

		te = (TextView)findViewById(ActivityResources.id.order_status_text);

		// OrderStatus.getStatusLabel turns the status code into text and gives null for a code it
		// does not know, which leaves this view empty.
		te.setText(OrderStatus.getStatusLabel(this.activity, this.order.getStatus()));

		te = (TextView)findViewById(ActivityResources.id.order_message_text);

		te.setText(this.order.getMessage());
	}

	@Override
	public void onClick(View v)
	{
		if (v.equals(closeButton))
			dismiss();
	}
}
