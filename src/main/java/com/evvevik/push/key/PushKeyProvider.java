package com.evvevik.push.key;

/**
 * Turns the app's language id into the language key of push requests.
 */
public final class PushKeyProvider {

	private static final PushKeyProvider instance = new PushKeyProvider();

	private static final String[] KEYS = { "en", "tc", "sc", "jp" };

	public static PushKeyProvider getInstance() {
		return instance;
	}

	/**
	 * Language id 1..4 (English, traditional Chinese, simplified Chinese, Japanese) gives "en",
	 * "tc", "sc" or "jp"; any other id gives "en".
	 */
	public static String getKey(final byte languageId) {
		return languageId >= 1 && languageId <= KEYS.length ? KEYS[languageId - 1] : "en";
	}
}
