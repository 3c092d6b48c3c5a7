/*
 * Turns a registration call into a RegistrationRequest sent through the trading ConnectionManager;
 * the update flag tells a fresh registration from a replacement. The broker id string is parsed
 * first, so a bad id throws before anything is sent. The reply arrives later in a callback that
 * sorts it into one of three MessageBus reports.
 */
package com.evvevik.client.service;

import com.evvevik.ayers.login.response.LoginResponse;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.ayers.request.RegistrationRequest;
import com.evvevik.client.model.login.result.LoginResult;
import com.evvevik.client.type.ClientType;
import com.evvevik.client.type.Region;
import com.evvevik.core.common.base.exception.ParseException;

import java.util.HashSet;

/**
 * Registers the logged-in user's app with the broker's services for the chosen markets (1502 on
 * the trading gateway). The answer goes to MessageBus's listeners: the result, a registration
 * error for a reply that is none, or a connection failure when the gateway cannot be reached.
 */
public final class LoginService {

	private static final LoginService instance = new LoginService();

	public static LoginService getInstance() {
		return instance;
	}

	/**
	 * @throws ParseException when the broker id is not a number.
	 */
	public void register(String brokerId, ClientType clientType, String packageName, String loginName,
			HashSet<Region> regions) throws ParseException {
		send(brokerId, clientType, packageName, loginName, regions, false);
	}

	/**
	 * Registers again after a failed registration, replacing what the server holds.
	 *
	 * @throws ParseException when the broker id is not a number.
	 */
	public void updateRegistration(String brokerId, ClientType clientType, String packageName, String loginName,
			HashSet<Region> regions) throws ParseException {
		send(brokerId, clientType, packageName, loginName, regions, true);
	}

	private void send(String brokerId, ClientType clientType, String packageName, String loginName,
			HashSet<Region> regions, boolean update) throws ParseException {
		int broker;
		try {
			// Parsed before sending. "12a" throws ParseException with the message "broker id 12a",
			// and the NumberFormatException itself is not kept.
			broker = Integer.parseInt(brokerId);
		} catch (NumberFormatException e) {
			throw new ParseException("broker id " + brokerId);
		}
		// Returns once the request is handed over; the lambda runs later, with the gateway's reply
		// or with null.
		ConnectionManager.getInstance().send(new RegistrationRequest(broker, clientType, packageName, loginName, regions, update),
				(LoginResponse reply) -> {
					// Null stands for no reply at all and is reported as a connection failure; a
					// reply that is not a reply becomes a registration error.
					if (reply == null) {
						MessageBus.getInstance().connectionFailed();
					} else if (!reply.isReply()) {
						MessageBus.getInstance().registrationError();
					} else {
						// success is the reply's error flag inverted, so a readable reply flagged
						// as an error gives a LoginResult of false.
						MessageBus.getInstance().registrationResult(new LoginResult(!reply.isError()));
					}
				});
	}
}
