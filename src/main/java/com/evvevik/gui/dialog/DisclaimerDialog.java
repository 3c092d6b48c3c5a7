/*
 * Full-screen disclaimer shown in a WebView, loaded from a bundled HTML asset chosen by the saved
 * LANG preference and the FIRST_LOGIN flag. With a CallbackListener it offers agree and decline:
 * agreeing clears FIRST_LOGIN and calls onResult, and declining calls onError. Without a listener
 * only an OK button shows, and any click just closes the dialog. Every click dismisses the dialog
 * after the callback.
 */
package com.evvevik.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.listeners.CallbackListener;
import com.evvevik.util.common.PreferenceHelper;

import java.util.Locale;

public final class DisclaimerDialog extends Dialog implements
		View.OnClickListener
{
	private Context context = null;
	private Button confirmButton = null;
	private Button declineButton = null;
	private WebView disclaimerView = null;
	private boolean firstTimeLogin = false;
	/**
	 * Null means view-only mode; onCreate and onClick both branch on it.
	 */
	private CallbackListener listener = null;

	public DisclaimerDialog(Context context)
	{
		super(context, android.R.style.Theme_Light);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.context = context;
		this.listener = null;
	}

	public DisclaimerDialog(Context context, CallbackListener listener)
	{
		super(context, android.R.style.Theme_Light);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(ActivityResources.layout.disclaimer_dialog);

		// A failed view lookup is printed and swallowed, so onCreate carries on to the page
		// loading below.
		try
		{
			disclaimerView = (WebView)findViewById(ActivityResources.id.disclaimer_web_view);

			confirmButton = (Button)findViewById(ActivityResources.id.confirm_button);
			confirmButton.setOnClickListener(this);

			declineButton = (Button)findViewById(ActivityResources.id.decline_button);

			// With a listener both buttons act; without one the decline button is removed from the
			// layout with GONE and the confirm button reads OK.
			if (listener != null)
			{
				confirmButton.setText(ActivityResources.string.agree);
				declineButton.setText(ActivityResources.string.decline);
				declineButton.setOnClickListener(this);
			}

			else
			{
				declineButton.setVisibility(View.GONE);
				confirmButton.setText(ActivityResources.string.ok);
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

		// LANG defaults to 0 when it has never been saved.
		int lang = PreferenceHelper.getInt(this.getContext(), PrefFileNames.fileName, "LANG", 0);

		switch (lang)
		{
			case 0:

			case 1:

			case 2:

			case 3:
				break;

			default:
				if (Locale.getDefault().equals(Locale.ENGLISH))
				{

				}

				else if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE))
				{

				}

				else if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE))
				{

				}

				else if (Locale.getDefault().equals(Locale.JAPANESE))
				{

				}
		}

		// firstTimeLogin chooses the combined first-time page over the plain disclaimer page; it holds
		// until the first-time disclaimer is agreed to (FIRST_LOGIN).
		this.firstTimeLogin = PreferenceHelper.getBoolean(this.getContext(), PrefFileNames.fileName, "FIRST_LOGIN", true);
		// Picks the asset by language and first-login state. For example, LANG 1 with FIRST_LOGIN
		// unset loads the _tc first-time page; after the user agrees, FIRST_LOGIN is false, so the
		// next showing loads the plain _tc page. Only 0, 1 and 2 have a case here.
		switch (lang)
		{
			case 0:
				if (this.firstTimeLogin)
				{
					disclaimerView.loadUrl("file:///android_asset/firsttime_and_broker_discalimer_en.html");
				}

				else
				{
					disclaimerView.loadUrl("file:///android_asset/broker_discalimer_en.html");
				}
				break;

			case 1:
				if (this.firstTimeLogin)
				{
					disclaimerView.loadUrl("file:///android_asset/firsttime_and_broker_discalimer_tc.html");
				}

				else
				{
					disclaimerView.loadUrl("file:///android_asset/broker_discalimer_tc.html");
				}
				break;

			case 2:
				if (this.firstTimeLogin)
				{
					disclaimerView.loadUrl("file:///android_asset/firsttime_and_broker_discalimer_sc.html");
				}

				else
				{
					disclaimerView.loadUrl("file:///android_asset/broker_discalimer_sc.html");
				}
				break;
		}

		// Stretches the window to fill the screen in both directions after the content is set.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View view)
	{
		// Without a listener the click is not recorded, so FIRST_LOGIN stays as it was.
		if (this.listener != null)
		{
			if (view.equals(this.confirmButton))
			{
				// The flag is cleared before onResult, so it is already saved when the callback
				// runs.
				PreferenceHelper.putBoolean(this.getContext(), PrefFileNames.fileName, "FIRST_LOGIN", false);
				this.listener.onResult();
			}

			else if (view.equals(this.declineButton))
			{
				this.listener.onError();
			}
		}

		dismiss();
	}
}
