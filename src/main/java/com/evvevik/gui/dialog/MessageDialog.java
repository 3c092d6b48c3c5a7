/*
 * Non-cancelable dialog showing a message passed to the constructor, closed only by its close
 * button; show sizes it to the screen width before displaying it.
 */
package com.evvevik.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.gui.activity.ActivityResources;

public final class MessageDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Kept to read the display width when showing.
	 */
	private Context context = null;
	private Button closeButton = null;
	private TextView messageView = null;

	public MessageDialog(Context context, String message)
	{
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ActivityResources.layout.message_dialog);
		setCancelable(false);

		this.context = context;

		messageView = (TextView)findViewById(ActivityResources.id.message_text);
		messageView.setText(message);

		closeButton = (Button)findViewById(ActivityResources.id.message_close_button);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void show()
	{
		// Window attributes are set on each show: centered, the full display width in pixels, and
		// a height fitted to the text.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = this.context.getResources().getDisplayMetrics().widthPixels;
		getWindow().setAttributes(params);

		super.show();
	}

	@Override
	public void onClick(View view)
	{
		this.dismiss();
	}
}
