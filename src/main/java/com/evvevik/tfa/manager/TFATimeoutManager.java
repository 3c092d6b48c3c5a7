package com.evvevik.tfa.manager;

/**
 * Holds the type of the idle-timeout warning listeners that IdleTimeoutManager keeps by timer id.
 */
public final class TFATimeoutManager
{
    /**
     * Hears that an idle countdown is close to its end.
     */
    public interface TFATimeoutWarningListener
    {
    }
}
