/*
 * Dialog with a title, a message and one button that calls the UpdateListener's onRefresh; it is
 * built without a parent activity and sets its texts in refreshContent each time it starts.
 */
package com.evvevik.gui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.listeners.UpdateListener;

public final class PromptDialog extends BaseDialog implements
		View.OnClickListener
{
	private UpdateListener listener = null;
	private Button closeButton;

	public PromptDialog(Context context, UpdateListener l)
	{
		super(context);

		this.listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ActivityResources.layout.prompt_dialog);

		closeButton = (Button)findViewById(ActivityResources.id.prompt_button);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The dialog does not dismiss itself here, and BaseDialog swallows the back key, so
		// closing is left to the listener or the caller.
		if (v == this.closeButton)
		{
			this.listener.onRefresh();
		}
	}

	@Override
	protected void refreshContent()
	{
		TextView titleView = (TextView)findViewById(ActivityResources.id.prompt_title);
		titleView.setText(ActivityResources.string.prompt_title);

		TextView messageView = (TextView)findViewById(ActivityResources.id.prompt_message);
		messageView.setText(ActivityResources.string.prompt_message);

		// Skips the button if onCreate has not looked it up.
		if (this.closeButton != null)
		{
			this.closeButton.setText(ActivityResources.string.ok);
		}
	}
}
