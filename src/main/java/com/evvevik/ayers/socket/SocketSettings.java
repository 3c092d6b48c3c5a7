/*
 * One mutable static field, shared by all threads without any synchronization.
 */
package com.evvevik.ayers.socket;

/**
 * Network type sent as the type of the login request; null sends the request's default.
 */
public final class SocketSettings {
	public static String networkType;
}
