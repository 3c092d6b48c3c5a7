package com.evvevik.ayers.tradepage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.evvevik.ayers.tradepage.activity.TradeIds;
import com.evvevik.ayers.tradepage.listener.ValueListener;
import com.evvevik.gui.view.keyboard.listener.KeyboardListener;
import com.evvevik.gui.view.keyboard.manager.VirtualKeyboardManager;
import com.evvevik.util.ui.DensityUtils;

/**
 * Quantity input/selection dialog
 * 
 * 
 */
public final class IntegerInputDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, KeyboardListener {
	
	/** value listener */
	private ValueListener listener = null;
	
	/** activity */
	private Activity activity = null;

	/** input field */
	private EditText input = null;
	
	/** confirm button */
	private Button confirmButton = null;
	
	/** cancel button */
	private Button clearButton = null;
	
	
	//	Default Constructor
	/**
	 * Constructs a new instance of the quantity input dialog with the specified activity and listener
	 * 
	 * @param activity	the activity to use
	 * @param listener	the listener to use
	 */
	public IntegerInputDialog(Activity activity, ValueListener listener) {
		// The no-title feature must be requested before setContentView in onCreate adds content.
		super(activity, android.R.style.Theme_Light);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//	store parameters
		this.listener = listener;
		this.activity = activity;		
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//	set the view for dialog
		setContentView(TradeIds.LayoutIds.integerInputDialog);
		
		//	configure confirm button
		confirmButton = (Button) findViewById(TradeIds.ViewIds.integerInputConfirmButton);
		confirmButton.setOnClickListener(this);

		//	configure cancel button
		clearButton = (Button) findViewById(TradeIds.ViewIds.integerInputClearButton);
		clearButton.setOnClickListener(this);

		//	get input field
		input = (EditText) findViewById(TradeIds.ViewIds.integerInputField);
		input.setOnTouchListener(this);

		//	configure the keyboard
		VirtualKeyboardManager.getInstance().show(this, this, input, (short) 2);		
	}

	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		if (view.equals(confirmButton)) {
			//	process the integer input, show error and clear input if invalid
			try {
				// Empty text, decimals such as "1.5" or values outside int range such as
				// "3000000000" throw; negative numbers such as "-5" are accepted.
				int i = Integer.valueOf(input.getText().toString());
				listener.setQuantity(i);
			}
			catch (Exception e) {
				// The dialog stays open with a cleared field so the user can retype.
				DensityUtils.showMessage((Context) activity, activity.getText(TradeIds.StringIds.invalidQuantityMessage).toString());
				input.setText("");
				return;
			}
		}
		else if (view.equals(input)) {
			//	clear current input
			input.setText("");
			// Returning keeps the dialog open; any other view, including clearButton, falls
			// through to dismiss without calling the listener.
			return;
		}

		//	dismiss dialog
		dismiss();
	}

	
	/* (non-Javadoc)
	 * @see com.evvevik.gui.view.keyboard.listener.KeyboardListener#onKeyboardAction(android.view.View, byte)
	 */
	@Override
	public final void onKeyboardAction(View view, byte action) {
		//	confirm the input when the keyboard sends action 15
		if (view.equals(input) && action == 15) {
			// Goes through onClick so keyboard confirmation gets the same validation as the
			// button.
			confirmButton.performClick();
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if (view.equals(input)) {
			//	clear current input
			input.setText("");

			//	replace soft keyboard with custom keyboard
			int oldType = input.getInputType();
			// With TYPE_NULL during the touch the field takes focus and cursor without opening the
			// system keyboard; the old type is restored after.
			input.setInputType(InputType.TYPE_NULL);
			input.onTouchEvent(motionEvent);
			input.setInputType(oldType);
			
			//	show the custom keyboard
			VirtualKeyboardManager.getInstance().show(this, this, input, (short) 2);
			// Consuming the event stops the field's default touch handling from running a second
			// time.
			return true;
		}

		return false;		
	}
	
}
