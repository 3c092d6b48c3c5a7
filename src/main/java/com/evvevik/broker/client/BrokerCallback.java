package com.evvevik.broker.client;

/**
 * The app's callback for the broker service module; the module calls nothing on it yet.
 */
public class BrokerCallback
{
}
