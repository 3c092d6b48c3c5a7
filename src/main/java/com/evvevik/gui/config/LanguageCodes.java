/*
 * Maps a language position to the app's short code and to the servers' numeric id.
 */
package com.evvevik.gui.config;

import java.util.Arrays;
import java.util.List;

/**
 * The app's languages by list position (the LANG setting): 0 English, 1 traditional Chinese,
 * 2 simplified Chinese.
 */
public final class LanguageCodes
{
	/** Language codes by position. */
	public static final List<String> codes = Arrays.asList("en", "tc", "sc");

	/** The language code for a position; English for any other value. */
	public static String getLanguageCode(short language)
	{
		// Both 0 and any out-of-range value give "en"; for example, 2 gives "sc".
		return language > 0 && language < codes.size() ? codes.get(language) : codes.get(0);
	}

	/** The servers' language id for a position: 1 English, 2, 3 and 4 for positions 1 to 3. */
	public static Byte fromLanguage(short language)
	{
		// For example, 2 gives 3, while 0 or 7 give 1.
		return Byte.valueOf(language >= 1 && language <= 3 ? (byte) (language + 1) : (byte) 1);
	}
}
