/*
 * Shows a list of strings as a borderless, undimmed dropdown placed at given window coordinates,
 * imitating a spinner popup. The constructor fills a ListView through SpinnerAdapter, and show()
 * positions the window just before displaying it. Choosing an entry forwards its position to the
 * CountdownListener and closes the dialog.
 */
package com.evvevik.tfa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;

import com.evvevik.southchina.R;
import com.evvevik.tfa.adapter.SpinnerAdapter;
import com.evvevik.tfa.callback.CountdownListener;

import java.util.ArrayList;

/**
 * A mimic of the pop-up dropdown list in Spinner that is attached to an view and 
 * overlay above the content as a Dialog.
 */
public final class SpinnerDialog extends Dialog implements OnItemSelectedListener {
	private Context context = null;
	/**
	 * Window width and top-left offsets in pixels, kept here because they are applied only in
	 * show().
	 */
	private int width = -1, x = -1, y = -1;
	private ArrayList<String> items = null;
	private CountdownListener listener = null;
	private ListView listView = null;
	private SpinnerAdapter adapter = null;
	
	public SpinnerDialog(Context context, int width, int x, int y, 
			ArrayList<String> items, CountdownListener listener) {
		super(context);
		this.context = context;
		this.width = width;
		this.x = x;
		this.y = y;
		this.items = items;
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Removes the dimming and the default window background, so only the list's own layout
		// shows over the content.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		setContentView(R.layout.dialog_spinner_dropdown);
		
		listView = (ListView) findViewById(R.id.lv_spinner);
		adapter = new SpinnerAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemSelectedListener(this);
		// A tap in touch mode clicks an entry without selecting it, so it is reported the same way.
		listView.setOnItemClickListener((parent, view, pos, id) -> onItemSelected(parent, view, pos, id));
	}
	
	@Override
	public final void show() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// With TOP|LEFT gravity, x and y act as offsets from the top-left of the area the window
		// is placed in. The 7dp added to y is converted to pixels with the display density: at
		// density 2.0 it is 14px, so a y of 300 puts the list at 314.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = width;
		params.x = x;
		params.y = y + (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
		getWindow().setAttributes(params);
		super.show();
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int pos, long id) {
		if (listener != null) {
			listener.onItemSelected(pos);
		}
		dismiss();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}

}
