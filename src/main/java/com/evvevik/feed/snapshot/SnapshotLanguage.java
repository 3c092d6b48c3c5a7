package com.evvevik.feed.snapshot;

/**
 * Language (1 English, 2 traditional Chinese, 3 simplified Chinese, 4 Japanese) of the snapshot
 * link's own answers, such as the stock-watch list.
 */
public final class SnapshotLanguage {

	private static final SnapshotLanguage instance = new SnapshotLanguage();

	private volatile byte languageId = 1;

	private SnapshotLanguage() {
	}

	public static SnapshotLanguage getInstance() {
		return instance;
	}

	/**
	 * Back to English.
	 */
	public void clear() {
		languageId = 1;
	}

	public void setLanguage(byte languageId) {
		this.languageId = languageId;
	}

	public byte getLanguage() {
		return languageId;
	}
}
