/*
 * Checks that switching language on a page stores the choice under LANG, applies the matching
 * resource locale and sets the app-wide language code. An index with no known language falls back
 * to English.
 */
package com.evvevik.gui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evvevik.gui.Fixtures.Page;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.util.common.PreferenceHelper;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MTActivityTest {
	@Test
	public void switchingLanguageAppliesAndSavesItAndUnknownMeansEnglish() {
		Page page = Robolectric.setupActivity(Page.class);

		page.switchLanguage(2);
		assertEquals(2, PreferenceHelper.getInt(page, PrefFileNames.fileName, "LANG", 0));
		assertEquals(Locale.SIMPLIFIED_CHINESE, page.getResources().getConfiguration().getLocales().get(0));
		assertEquals("sc", AppConfig.languageCode);

		// 7 matches no known language, so the stored value becomes 0 and the code becomes en. The
		// default of 2 passed to getInt differs from 0, so this passes only if 0 was actually
		// written.
		page.switchLanguage(7);
		assertEquals(0, PreferenceHelper.getInt(page, PrefFileNames.fileName, "LANG", 2));
		assertEquals("en", AppConfig.languageCode);
	}
}
