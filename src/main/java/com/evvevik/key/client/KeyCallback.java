package com.evvevik.key.client;

/**
 * The app's callback for the key service module; the module calls nothing on it yet.
 */
public class KeyCallback
{
}
