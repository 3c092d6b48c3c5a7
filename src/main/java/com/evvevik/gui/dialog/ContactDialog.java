/*
 * Dialog with a call button that opens the dialer on a fixed phone number through the parent
 * activity, and a close button. Views are looked up in onCreate, and the title and button texts
 * are set in refreshContent each time the dialog starts.
 */
package com.evvevik.gui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.activity.MTActivity;

public final class ContactDialog extends BaseDialog implements
		View.OnClickListener
{
	private Button callButton = null;
	private Button closeButton = null;

	public ContactDialog(Context context, MTActivity parent)
	{
		super(context, parent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ActivityResources.layout.contact_dialog);

		this.callButton = (Button)findViewById(ActivityResources.id.action_button);
		this.callButton.setOnClickListener(this);

		this.closeButton = (Button)findViewById(ActivityResources.id.close_button);
		this.closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Buttons are compared by identity because this dialog registered itself only on these
		// two.
		if (v == this.callButton)
		{
			Uri telNumber = Uri.parse("tel:55501234");
			Intent dialIntent = new Intent(Intent.ACTION_DIAL);
			dialIntent.setData(telNumber);

			// The dialer is started only when some app can handle ACTION_DIAL, so a device without
			// one does nothing instead of throwing; the dialog stays open either way.
			if (dialIntent.resolveActivity(this.activity.getPackageManager()) != null)
			{
				this.activity.startActivity(dialIntent);
			}
		}

		else if (v == this.closeButton)
		{
			this.dismiss();
		}
	}

	@Override
	protected void refreshContent()
	{
		TextView titleView = (TextView)findViewById(ActivityResources.id.contact_title);
		titleView.setText(ActivityResources.string.contact_title);

		// Skips a button that onCreate has not looked up yet.
		if (this.callButton != null)
		{
			this.callButton.setText(ActivityResources.string.ok);
		}

		if (this.closeButton != null)
		{
			this.closeButton.setText(ActivityResources.string.close);
		}
	}
}
