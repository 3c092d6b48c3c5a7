package com.evvevik.framework.session;

/**
 * Hands out session types: receiver keys for screens that register push and chart receivers,
 * each held until released. They are 1..63, apart from the fixed keys the pages use (80 and up).
 */
public final class SessionTypeManager {

	private static final SessionTypeManager instance = new SessionTypeManager();

	private final boolean[] inUse = new boolean[64];

	public static SessionTypeManager getInstance() {
		return instance;
	}

	/**
	 * The lowest free session type; -1 when all are held.
	 */
	public synchronized byte acquireSessionType() {
		for (int i = 1; i < inUse.length; i++) {
			if (!inUse[i]) {
				inUse[i] = true;
				return (byte) i;
			}
		}
		return -1;
	}

	/**
	 * Frees a session type for later use.
	 */
	public synchronized void releaseSessionType(final byte type) {
		if (type > 0 && type < inUse.length) {
			inUse[type] = false;
		}
	}
}
