/*
 * Shared lifecycle frame for every page activity: the Android callbacks call empty hooks in a
 * fixed order, so a subclass overrides only the hooks it needs. Create runs readIntentExtras,
 * initButtonBar and initViews; resume runs readIntentExtras, initButtonBar and refreshLabels.
 * Pause and destroy end in onHookPause and onHookExit, after the platform's own work. The page id
 * is fixed at construction and kept for subclasses, which use it to register with shared services.
 */
package com.evvevik.gui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.config.LanguageCodes;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.listener.MessageListener;
import com.evvevik.util.ui.DensityUtils;

import java.util.Locale;

/**
 * Base of the app's pages. A page sets its layout, then the base runs the hooks: on create it
 * reads the "parent_tab" extra, builds the page's header bar into the host's shared bar and finds
 * the views; each time the page comes to the front it reads the extra and builds its bar again
 * (the bar is shared by all tab pages) and sets its labels.
 */
public abstract class MTActivity extends Activity implements MessageListener
{
	/**
	 * Set once by the subclass constructor, and used for example as the key under which the page
	 * registers with EventBroadcaster.
	 */
	protected final short pageId;

	public MTActivity(short pageId)
	{
		this.pageId = pageId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The platform call must come first. A subclass sets its layout before calling this, so
		// initViews can find the views.
		super.onCreate(savedInstanceState);

		readIntentExtras();
		initButtonBar();
		initViews();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		readIntentExtras();
		initButtonBar();
		refreshLabels();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		onHookPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		onHookExit();
	}

	/** Closes the page when EventBroadcaster asks it to. */
	@Override
	public void close()
	{
		finish();
	}

	/**
	 * Switches the app to the language at the position (0 English, 1 traditional Chinese,
	 * 2 simplified Chinese; any other value English) and saves it as LANG.
	 */
	protected void switchLanguage(int language)
	{
		Locale[] locales = { Locale.ENGLISH, Locale.TRADITIONAL_CHINESE, Locale.SIMPLIFIED_CHINESE };
		// Out-of-range positions fall back to 0, so 5 or -1 both give English.
		int index = language >= 0 && language < locales.length ? language : 0;

		DensityUtils.applyLocale(locales[index], this);
		// The same position indexes LanguageCodes.codes, so position 1 sets "tc" and is saved as
		// 1.
		AppConfig.languageCode = LanguageCodes.codes.get(index);
		PreferenceHelper.putInt(this, PrefFileNames.fileName, "LANG", index);
	}

	/** Reads what the page needs from its intent, such as the "parent_tab" extra. */
	protected void readIntentExtras()
	{
	}

	/** Builds the page's buttons into the host's shared bar. */
	protected void initButtonBar()
	{
	}

	/** Finds the page's views; runs once, after the layout is set. */
	protected void initViews()
	{
	}

	/** Sets the page's texts from the resources of the current language. */
	protected void refreshLabels()
	{
	}

	protected void onHookPause()
	{
	}

	protected void onHookExit()
	{
	}
}
