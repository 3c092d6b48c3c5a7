/*
 * Builds the 1502 request for the current session. The body holds the broker id, client type,
 * package and login names, the chosen regions as a comma list, and a Y/N update flag.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;
import com.evvevik.client.type.ClientType;
import com.evvevik.client.type.Region;

import java.util.Set;

/**
 * Registration, 1502: registers the app of a logged-in user with the broker's services for the
 * markets given ("HK,SH"); update "Y" replaces an earlier registration.
 */
public final class RegistrationRequest extends BaseRequest {

	private final int brokerId;
	private final ClientType clientType;
	private final String packageName;
	private final String loginName;
	private final Set<Region> regions;
	private final boolean update;

	public RegistrationRequest(int brokerId, ClientType clientType, String packageName, String loginName,
			Set<Region> regions, boolean update) {
		super((short) 1502, SessionManager.getInstance().getSessionId());
		this.brokerId = brokerId;
		this.clientType = clientType;
		this.packageName = packageName;
		this.loginName = loginName;
		this.regions = regions;
		this.update = update;
		super.build();
	}

	@Override
	protected final void buildBody() {
		super.content += "<broker_id>" + brokerId + "</broker_id>";
		// clientType goes in as its toString text, without escaping.
		super.content += "<client_type>" + clientType + "</client_type>";
		super.content += "<package_name>" + HtmlEscaper.escape(packageName) + "</package_name>";
		super.content += "<login_name>" + HtmlEscaper.escape(loginName) + "</login_name>";
		String list = "";
		// Walks Region.values() rather than the set, so the list follows the enum's declared order
		// whatever order the set holds; e.g. a set holding the second and first regions still
		// lists the first one first.
		for (Region region : Region.values()) {
			if (regions.contains(region)) {
				// A comma goes before every region but the first; an empty set gives an empty
				// regions element.
				list += (list.length() > 0 ? "," : "") + region;
			}
		}
		super.content += "<regions>" + list + "</regions>";
		super.content += "<update>" + (update ? "Y" : "N") + "</update>";
	}
}
