package com.evvevik.tfa.callback;

/**
 * Receives a countdown's remaining time in whole seconds.
 */
public interface CountdownListener
{
    public abstract void onCountdown(int timeLeftInSeconds);
}
