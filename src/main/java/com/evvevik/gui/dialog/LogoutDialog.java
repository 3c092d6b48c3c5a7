/*
 * Logout confirmation: the logout button asks EventBroadcaster to request a logout and then closes
 * the dialog, while the close button only closes it.
 */
package com.evvevik.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.util.common.EventBroadcaster;

public final class LogoutDialog extends Dialog implements View.OnClickListener
{
	private Button logoutButton = null;
	private Button closeButton = null;

	public LogoutDialog(Context context)
	{
		// The false flag makes the dialog non-cancelable, so back and outside touches leave it
		// open and one of the two buttons must be used.
		super(context, false, (DialogInterface.OnCancelListener)null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Requested before setContentView, since Android requires window features to be set before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ActivityResources.layout.logout_dialog);

		logoutButton = (Button)findViewById(ActivityResources.id.logout_button);
		logoutButton.setOnClickListener(this);

		closeButton = (Button)findViewById(ActivityResources.id.close_button);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		if (view.equals(this.logoutButton))
		{
			EventBroadcaster.getInstance().requestLogout();
			this.dismiss();
		}

		else if (view.equals(this.closeButton))
		{
			this.dismiss();
		}
	}
}
