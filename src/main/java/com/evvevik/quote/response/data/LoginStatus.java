package com.evvevik.quote.response.data;

/**
 * The quote server's acceptance of a login on a streaming link (LoginStatus message); a refused
 * login gets an Error message instead.
 */
public final class LoginStatus {
}
