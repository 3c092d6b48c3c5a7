/*
 * Builds a number pad in its own dialog anchored to the bottom of the screen, edits the bound
 * TextView on each key press and then forwards the key code to the bound listener. show binds the
 * field and listener; onClick reads each key's code back from its button tag.
 */
package com.evvevik.gui.view.keyboard.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevik.gui.view.keyboard.listener.KeyboardListener;

/**
 * The on-screen number pad for code, quantity and price fields. Digits, the decimal point and
 * delete edit the field; every key, close and enter included, is then reported to the listener.
 * Close hides the pad.
 */
public final class VirtualKeyboardManager implements View.OnClickListener
{
	private static final VirtualKeyboardManager instance = new VirtualKeyboardManager();

	/**
	 * ROWS and KEYS are parallel: the label at ROWS[r][k] belongs to the code at KEYS[r][k], so
	 * both must keep the same shape.
	 */
	private static final String[][] ROWS = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" }, { ".", "0", "\u232B" }, { "Close", "OK" } };
	private static final byte[][] KEYS = { { 1, 2, 3 }, { 4, 5, 6 }, { 7, 8, 9 }, { 10, 0, 12 }, { 11, 15 } };

	private Dialog pad;
	private TextView target;
	private KeyboardListener listener;

	public static VirtualKeyboardManager getInstance()
	{
		return instance;
	}

	/** Shows the pad over a dialog, typing into its field. */
	public void show(Dialog owner, KeyboardListener keyListener, TextView field, short type)
	{
		show(owner.getContext(), keyListener, field, type);
	}

	/** Shows the pad typing into the field; type 2 has no decimal point, 3 (prices) has one. */
	public void show(Context activity, KeyboardListener keyListener, TextView field, short type)
	{
		// Dismissing first keeps at most one pad dialog open.
		hide();
		target = field;
		listener = keyListener;

		LinearLayout keys = new LinearLayout(activity);
		keys.setOrientation(LinearLayout.VERTICAL);
		for (int r = 0; r < ROWS.length; r++)
		{
			LinearLayout row = new LinearLayout(activity);
			for (int k = 0; k < ROWS[r].length; k++)
			{
				Button key = new Button(activity);
				key.setText(ROWS[r][k]);
				key.setTag(Byte.valueOf(KEYS[r][k]));
				key.setOnClickListener(this);
				// INVISIBLE rather than GONE keeps the hidden decimal key's space, so the fourth
				// row keeps its three columns when type is 2.
				key.setVisibility(KEYS[r][k] == 10 && type == 2 ? View.INVISIBLE : View.VISIBLE);
				// Zero width with weight 1 shares each row evenly: three keys get a third each,
				// and the last row's two keys get half each.
				row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			keys.addView(row);
		}

		pad = new Dialog(activity);
		pad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pad.setContentView(keys);
		Window window = pad.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Cleared so the screen behind the pad is not dimmed.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		pad.show();
	}

	public void hide()
	{
		if (pad != null && pad.isShowing())
			pad.dismiss();
		// Only the dialog is dropped; target and listener stay bound until the next show.
		pad = null;
	}

	@Override
	public void onClick(View key)
	{
		byte code = ((Byte) key.getTag()).byteValue();
		TextView field = target;
		KeyboardListener keyListener = listener;
		CharSequence text = field.getText();

		// Example: text "12" with code 5 becomes "125"; code 10 on "12.5" changes nothing, and
		// code 12 on empty text does nothing.
		if (code <= 9)
			field.setText(text.toString() + code);
		else if (code == 10 && text.toString().indexOf('.') < 0)
			field.setText(text + ".");
		else if (code == 12 && text.length() > 0)
			field.setText(text.subSequence(0, text.length() - 1));
		else if (code == 11)
			hide();

		// Reached for every code, after the edit, so the listener sees the updated text, even
		// after close has hidden the pad.
		keyListener.onKeyboardAction(field, code);
	}
}
