package com.evvevik.tfa.callback;

/**
 * Dialog button clicks, each identified by the dialog's byte id: the left (or only) button, and
 * the right one as the dialog's result.
 */
public interface TfaEventListener
{
    public abstract void onLeftButtonClick(byte dialogId);
    public abstract void onDialogResult(byte dialogId);
}
