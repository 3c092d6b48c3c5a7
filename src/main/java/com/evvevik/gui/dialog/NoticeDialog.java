/*
 * Post-login notice that shows the last login time from the login authentication response and
 * closes on its close button.
 */
package com.evvevik.gui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.ayers.login.response.ClientTradingLoginAuthenResponse;
import com.evvevik.gui.activity.ActivityResources;

public final class NoticeDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Must be non-null by onCreate, which reads it directly.
	 */
	private ClientTradingLoginAuthenResponse notice;
	private Button closeButton;

	public NoticeDialog(Activity activity,
			ClientTradingLoginAuthenResponse aNotice)
	{
		super(activity);

		this.notice = aNotice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Requested before setContentView, as window features require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ActivityResources.layout.notice_dialog);

		TextView lastLoginTime = (TextView)findViewById(ActivityResources.id.last_login_time_text);

		// A null time leaves the text view with whatever the layout defines.
		if (notice.getLastLoginTime() != null)
			lastLoginTime.setText(notice.getLastLoginTime());

		closeButton = (Button)findViewById(ActivityResources.id.notice_close_button);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == closeButton)
			dismiss();
	}
}
