/*
 * ANDROID is the only value; LoginService passes it unchanged into RegistrationRequest.
 */
package com.evvevik.client.type;

/**
 * The kind of client a registration is made for.
 */
public enum ClientType {
	ANDROID
}
