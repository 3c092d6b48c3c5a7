package com.evvevik.tfa.callback;

/**
 * Receives the position of the entry picked in a drop-down list.
 */
public interface CountdownListener
{
    public abstract void onItemSelected(int position);
}
