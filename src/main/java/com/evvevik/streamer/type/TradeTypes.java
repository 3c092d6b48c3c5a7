/*
 * Maps between the enum and the 1-based language ids the server uses; this depends on the order of
 * the constants, since each id is the ordinal plus one.
 */
package com.evvevik.streamer.type;

/**
 * Language of a snapshot quote request: which name (Desp) the server puts in the answer.
 */
public enum TradeTypes {

	ENGLISH, TRADITIONAL_CHINESE, SIMPLIFIED_CHINESE, JAPANESE;

	/**
	 * @param languageId 1 English, 2 traditional Chinese, 3 simplified Chinese, 4 Japanese;
	 *            anything else gives English.
	 */
	public static TradeTypes fromLanguageId(byte languageId) {
		// For example, 3 gives values()[2], SIMPLIFIED_CHINESE, while 0 or 5 gives ENGLISH.
		return languageId >= 1 && languageId <= 4 ? values()[languageId - 1] : ENGLISH;
	}

	/**
	 * @return the language id (1-4) sent to the server.
	 */
	public byte getLanguageId() {
		return (byte) (ordinal() + 1);
	}
}
