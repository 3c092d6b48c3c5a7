/*
 * Static helpers that screens call directly, each independent of the others and holding no state.
 * Two pair up: showProgressDialog returns a dialog that cannot be cancelled by the user, and
 * dismissDialog is the matching way to close it, tolerating null or an already hidden dialog.
 * applyLocale changes the JVM default locale as well as the context's resources.
 */
package com.evvevik.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import java.util.Locale;

/**
 * Small UI helpers shared by the screens: sizes, messages, progress dialogs, locale, mail.
 */
public final class DensityUtils
{
	/** Density-independent pixels to pixels, rounded. */
	public static int dpToPx(Context context, float dp)
	{
		// Rounds half up: 3 dp at density 1.5 is 4.5, which gives 5.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Shows the text in a toast. */
	public static void showMessage(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/** Shows a spinning progress dialog with the message and returns it. */
	public static ProgressDialog showProgressDialog(Context context, String message)
	{
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Not cancelable, so back does not close it; the caller must keep the returned dialog and
		// dismiss it.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/** Dismisses the dialog when there is one and it is showing. */
	public static void dismissDialog(Dialog dialog)
	{
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/** Makes the locale the default and applies it to the context's resources. */
	public static void applyLocale(Locale locale, Context context)
	{
		// Affects every later Locale.getDefault() in the process, not just this context.
		Locale.setDefault(locale);
		Resources resources = context.getResources();
		// Copies the current configuration, changes the copy and hands it back through
		// updateConfiguration.
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	/** Opens the mail app with a new message to the address; nothing happens without one. */
	public static void sendEmail(Activity activity, String address)
	{
		try
		{
			// The address is appended without encoding; an ActivityNotFoundException when no app
			// handles mailto is swallowed, and the method returns quietly.
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
		}
		catch (ActivityNotFoundException e)
		{
		}
	}

	/** True for text that parses as a number, such as "00700" or "12.34". */
	public static boolean isNumeric(String text)
	{
		try
		{
			// Double.parseDouble also accepts forms such as "1e3", "NaN", "Infinity" and text with
			// surrounding spaces, but not "1,000"; a null input throws NullPointerException, which
			// the RuntimeException catch turns into false.
			Double.parseDouble(text);
			return true;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}
}
