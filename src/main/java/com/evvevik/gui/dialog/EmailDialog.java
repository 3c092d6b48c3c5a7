/*
 * Dialog whose action button starts an email to a support address picked by the saved LANG
 * preference, and whose close button dismisses it. Views are found in onCreate and relabeled in
 * refreshContent on each start.
 */
package com.evvevik.gui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.ui.DensityUtils;

import java.util.Locale;

public final class EmailDialog extends BaseDialog implements
		View.OnClickListener
{
	private Button callButton = null;
	private Button closeButton = null;
	/**
	 * Set on each action click, just before sending.
	 */
	private String emailAddress = null;

	public EmailDialog(Context context, MTActivity parent)
	{
		super(context, parent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ActivityResources.layout.email_dialog);

		this.callButton = (Button)findViewById(ActivityResources.id.action_button);
		this.callButton.setOnClickListener(this);

		this.closeButton = (Button)findViewById(ActivityResources.id.close_button);
		this.closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == this.callButton)
		{
			// LANG defaults to 0 when unset.
			int lang = PreferenceHelper.getInt(this.getContext(), PrefFileNames.fileName, "LANG", 0);

			// LANG 0 to 2 use the general address and LANG 3 uses the Japan address. Any other
			// value falls back to the device's default locale: only a locale equal to
			// Locale.JAPANESE selects the Japan address, and every other locale, matched or not,
			// gets the general one. For example, LANG 7 on an English default gives the general
			// address.
			switch (lang)
			{
				case 0: this.emailAddress = "cs@broker.example"; break;
				case 1:	this.emailAddress = "cs@broker.example"; break;
				case 2:	this.emailAddress = "cs@broker.example"; break;
				case 3:	this.emailAddress = "JapanSupport@broker.example"; break;
				default:
					if (Locale.getDefault().equals(Locale.ENGLISH))
					{
						this.emailAddress = "cs@broker.example";
					}
					else if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE))
					{
						this.emailAddress = "cs@broker.example";
					}
					else if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE))
					{
						this.emailAddress = "cs@broker.example";
					}
					else if (Locale.getDefault().equals(Locale.JAPANESE))
					{
						this.emailAddress = "JapanSupport@broker.example";
					}
					else
					{
						this.emailAddress = "cs@broker.example";
					}
			}

			// Uses the parent activity given at construction, along with the chosen address.
			DensityUtils.sendEmail(this.activity, this.emailAddress);
		}

		else if (v == this.closeButton)
		{
			this.dismiss();
		}
	}

	@Override
	protected void refreshContent()
	{
		TextView titleView = (TextView)findViewById(ActivityResources.id.email_title);
		titleView.setText(ActivityResources.string.email_title);

		// Skips a button not yet looked up by onCreate.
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
