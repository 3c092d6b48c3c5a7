/*
 * Actions an auth screen reports upward: submit an entered code for a method, cancel, or ask for a
 * resend.
 */
package com.evvevik.tfa.callback;

import com.evvevik.tfa.type.AuthMethod;

public interface TfaActionHandler
{
    public abstract void submitCode(AuthMethod method, String value);
    public abstract void cancelAuth();
    public abstract void resendCode();
}
