package com.evvevik.sc.network;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Utilities to extract network related information.
 * 
 * 
 */
public final class NetworkUtils {

	/**
	 * Method called to get the local IP address.
	 * 
	 * @return the local IP address
	 */
	public static String getLocalIpAddress() {
		// Returns the first non-loopback IPv4 address found, or an empty string when there is none
		// or enumeration throws.
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				for (InetAddress inetAddress : Collections.list(intf
						.getInetAddresses())) {
					if (!inetAddress.isLoopbackAddress()) {
						final String ipAddress = inetAddress.getHostAddress()
								.toUpperCase();
						if (InetAddressUtils.isIPv4Address(ipAddress)) {
							return inetAddress.getHostAddress().toUpperCase();
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
}
