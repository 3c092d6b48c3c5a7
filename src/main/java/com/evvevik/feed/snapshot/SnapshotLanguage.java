/*
 * Keeps one language code shared across threads and turns it into the server's numeric id; clear
 * returns it to "en".
 */
package com.evvevik.feed.snapshot;

import com.evvevik.gui.config.LanguageCodes;

/**
 * Language ("en", "tc" or "sc", as in LanguageCodes) of the snapshot link's own answers, such as
 * the stock-watch list.
 */
public final class SnapshotLanguage {

	private static final SnapshotLanguage instance = new SnapshotLanguage();

	/**
	 * volatile, so a change made on one thread is seen by readers on other threads.
	 */
	private volatile String languageCode = "en";

	private SnapshotLanguage() {
	}

	public static SnapshotLanguage getInstance() {
		return instance;
	}

	/**
	 * Back to English.
	 */
	public void clear() {
		languageCode = "en";
	}

	public void setLanguage(String languageCode) {
		this.languageCode = languageCode;
	}

	/**
	 * @return the server's language id: 1 English, 2 traditional, 3 simplified Chinese.
	 */
	public byte getLanguageId() {
		// A code at index i of LanguageCodes.codes gives i + 1. A code not in the list makes
		// indexOf return -1, which becomes 0, and max turns that into 1.
		return (byte) Math.max(1, LanguageCodes.codes.indexOf(languageCode) + 1);
	}
}
