/*
 * Non-cancelable informational dialog whose layout and OK button are set up in the constructor;
 * because back and outside touches do not cancel it, the OK button, the only view with this
 * listener, closes it.
 */
package com.evvevik.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evvevik.gui.activity.ActivityResources;

public final class InfoDialog extends Dialog implements View.OnClickListener
{
	private Button okButton = null;

	public InfoDialog(Context context)
	{
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ActivityResources.layout.info_dialog);
		setCancelable(false);

		okButton = (Button)findViewById(ActivityResources.id.info_ok_button);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		this.dismiss();
	}
}
