/*
 * Keeps a byte-keyed listener map and sends one request per call. The reply lambda first checks
 * for failure, then notifies received, parses and stores, and notifies loaded. A failed reply
 * stores nothing, so the earlier services and session stay in place.
 */
package com.evvevik.account.manager;

import com.evvevik.account.listener.AccountInfoListener;
import com.evvevik.ayers.login.response.LoginResponse;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.ayers.request.AccountInfoRequest;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Asks the trading gateway (1501) for the services the logged-in account subscribes to
 * (MT_TELETEXT, MT_SNAPSHOT_I, MT_CCOG ...) and for its ids on the quote and news servers. The
 * services go to AccountInfo and AppConfig, the ids to AppConfig's session; the listeners hear
 * each step on the gateway's worker thread.
 */
public final class AccountInfoManager {

	private static final AccountInfoManager instance = new AccountInfoManager();

	/**
	 * One listener per key: adding under a used key replaces the old listener. The concurrent map
	 * lets the reply thread iterate while screens add or remove listeners.
	 */
	private final ConcurrentHashMap<Byte, AccountInfoListener> listeners = new ConcurrentHashMap<Byte, AccountInfoListener>();

	public static AccountInfoManager getInstance() {
		return instance;
	}

	public void addListener(byte key, AccountInfoListener listener) {
		listeners.put(key, listener);
	}

	public void removeListener(byte key) {
		listeners.remove(key);
	}

	public void requestAccountInfo(int brokerId, final String loginId, String packageName) {
		ConnectionManager.getInstance().send(new AccountInfoRequest(brokerId, loginId, packageName), (LoginResponse reply) -> {
			// A null, non-reply or error answer all count as failure, and only onAccountInfoFailed
			// is called.
			if (reply == null || !reply.isReply() || reply.isError()) {
				for (AccountInfoListener listener : listeners.values()) {
					listener.onAccountInfoFailed();
				}
				return;
			}
			for (AccountInfoListener listener : listeners.values()) {
				listener.onAccountInfoReceived();
			}
			ArrayList<String> services = new ArrayList<String>();
			// Empty pieces are dropped, so "A,,B," gives A and B, and an empty field gives an
			// empty list.
			for (String service : reply.getField("services").split(",")) {
				if (service.length() > 0) {
					services.add(service);
				}
			}
			// Cleared before filling, so the list holds only this account's services.
			AccountInfo.getInstance().getMarketTypes().clear();
			AccountInfo.getInstance().getMarketTypes().addAll(services);
			AppConfig.getInstance().setTypeList(services);
			AppConfig.getInstance().setSession(Integer.parseInt(reply.getField("user_id")), loginId,
					reply.getField("session_token"), reply.getField("broker_code"));
			// Loaded is sent only after both stores are updated, so listeners can read them.
			for (AccountInfoListener listener : listeners.values()) {
				listener.onAccountInfoLoaded();
			}
		});
	}
}
