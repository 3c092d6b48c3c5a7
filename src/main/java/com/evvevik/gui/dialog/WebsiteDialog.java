/*
 * Dialog that opens the broker's website through the parent activity, in whatever app handles a
 * VIEW intent, plus a close button. Views are found in onCreate and relabeled each start in
 * refreshContent.
 */
package com.evvevik.gui.dialog;

import android.content.ActivityNotFoundException;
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

public final class WebsiteDialog extends BaseDialog implements
		View.OnClickListener
{
	private Button openButton = null;
	private Button closeButton = null;

	public WebsiteDialog(Context context, MTActivity parent)
	{
		// The parent MTActivity is required, because onClick starts the browser through it.
		super(context, parent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ActivityResources.layout.website_dialog);

		this.openButton = (Button)findViewById(ActivityResources.id.action_button);
		this.openButton.setOnClickListener(this);

		this.closeButton = (Button)findViewById(ActivityResources.id.close_button);
		this.closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == this.openButton)
		{
			// With no app to open the link, ActivityNotFoundException is swallowed and the tap
			// does nothing; the dialog is not dismissed either way.
			try
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse("http://www.broker.example"));
				this.activity.startActivity(browserIntent);
			}

			catch (ActivityNotFoundException e)
			{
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
		TextView titleView = (TextView)findViewById(ActivityResources.id.website_title);
		titleView.setText(ActivityResources.string.website_title);

		// The null checks cover a call made before onCreate has assigned the buttons.
		if (this.openButton != null)
		{
			this.openButton.setText(ActivityResources.string.ok);
		}

		if (this.closeButton != null)
		{
			this.closeButton.setText(ActivityResources.string.close);
		}
	}
}
