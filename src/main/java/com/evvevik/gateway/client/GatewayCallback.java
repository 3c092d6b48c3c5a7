package com.evvevik.gateway.client;

/**
 * The app's callback for the gateway service module; the module calls nothing on it yet.
 */
public class GatewayCallback
{
}
