/*
 * Dialog that passes a click on its action button to the UpdateListener's onDismiss; clicks on
 * other views are ignored, and it has no content to refresh.
 */
package com.evvevik.gui.dialog;

import android.view.View;
import android.widget.Button;

import com.evvevik.gui.listeners.UpdateListener;

public final class ActionDialog extends BaseDialog implements
		View.OnClickListener
{
	private UpdateListener listener;
	private Button actionButton;

	@Override
	public void onClick(View v)
	{
		if (v.equals(this.actionButton))
		{
			this.listener.onDismiss();
		}
	}

	@Override
	protected void refreshContent()
	{
	}

	protected ActionDialog()
	{
		super(null);
	}
}
