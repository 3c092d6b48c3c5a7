/*
 * Lists the authentication methods, each tied to a fixed integer code. fromCode scans all
 * constants and returns null for a code that none of them has.
 */
package com.evvevik.tfa.type;

/**
 * All possible TFA authentication methods.
 */
public enum AuthMethod {
	NONE(0), EMAIL(1), SMS(2), PASSCODE(3), PUSH(4), 
	PUSH_VERIFY(5), EMAIL_VERIFY(6), SMS_VERIFY(7), PASSCODE_AYERS(8);
	
	int code = -1;
	
	private AuthMethod(int code) {
		this.code = code;
	}
	
	public final int getCode() {
		return code;
	}
	
	public static AuthMethod fromCode(int code) {
		AuthMethod[] types = values();
		for (AuthMethod type : types) {
			if (type.code == code) return type;
		}
		return null;
	}
 
}
