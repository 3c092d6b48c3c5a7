/*
 * One-method callback that AmendOrderDialog calls after OK, the cancel button or a back-key
 * cancel.
 */
package com.evvevik.ayers.accountpage.listener;

/**
 * The form that opened an order dialog; told when the dialog closes.
 */
public interface OrderPanelListener
{
	void dismissDialog();
}
