package com.evvevik.ayers.tradepage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.ayers.login.response.TradeInfo;
import com.evvevik.ayers.tradepage.activity.TradeIds;
import com.evvevik.ayers.tradepage.listener.Resettable;

/**
 * Information dialog
 * 
 * 
 */
public final class InfoDialog extends Dialog implements View.OnClickListener {

	/** trade information details */
	private TradeInfo details = null;
	
	/** trade information close button */
	private Button closeButton = null;

	private Activity activity = null;	
	
	/** listener reset when the dialog is closed */
	private Resettable listener = null;
	
	
	//	Default Constructor
	/**
	 * Constructs a new instance of the information dialog with the specified activity, details and listener
	 * 
	 * @param activity	the activity to use
	 * @param details	the details to use
	 * @param listener	the listener to reset on close
	 */
	public InfoDialog(Activity activity, TradeInfo details, Resettable listener) {
		super(activity);
		
		//	store parameters
		this.details = details;
		this.listener = listener;
		this.activity = activity;
	}

	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, which adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(TradeIds.LayoutIds.infoDialog);
		
		// A null or empty title or message keeps the layout's own text.
		if (details.getTitle() != null && !"".equals(details.getTitle()) ) {
			((TextView) findViewById(TradeIds.ViewIds.infoTitle)).setText(details.getTitle());
		}
		if (details.getMessage() != null && !"".equals(details.getMessage()) ) {
			((TextView) findViewById(TradeIds.ViewIds.infoMessage)).setText(details.getMessage());
		}
		
		closeButton = (Button) findViewById(TradeIds.ViewIds.infoCloseButton);
		closeButton.setOnClickListener(this);
	}
	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		if (view.equals(closeButton)) {
			//	reset the listener before closing
			listener.reset();
			dismiss();
		}
	}
	
}
