package com.evvevik.tfa.callback;

/**
 * Timer starts and dialog results, each identified by a byte id.
 */
public interface TfaEventListener
{
    public abstract void onTimerStart(byte timerId);
    public abstract void onDialogResult(byte dialogId);
}
