package com.evvevik.access.client;

/**
 * The app's callback for the access service module; the module calls nothing on it yet.
 */
public class AccessCallback
{
}
