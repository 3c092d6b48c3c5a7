/*
 * Full-screen, non-cancelable password change form that also offers logout. Submit checks the
 * three fields locally, then hands the old and new passwords to AccountUtils.changePassword and
 * clears the inputs. Logout ends the server session, resets AppConfig, shuts down the feed, stores
 * an IS_LOGOUT marker and sends event 3 through EventBroadcaster; it does not dismiss the dialog
 * itself.
 */
package com.evvevik.gui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.feed.manager.FeedManager;
import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.ui.DensityUtils;

public final class PasswordDialog extends Dialog implements
		View.OnClickListener
{
	private Activity activity = null;
	private Button logoutButton = null;
	private EditText oldPasswordInput = null;
	private EditText newPasswordInput = null;
	private EditText confirmPasswordInput = null;
	private Button submitButton = null;

	public PasswordDialog(Activity activity)
	{
		super(activity, android.R.style.Theme_Light);

		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Pans the window instead of resizing it when the keyboard opens, which keeps the focused
		// field visible.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		setContentView(ActivityResources.layout.change_password_dialog);
		setCancelable(false);

		this.activity = activity;

		logoutButton = (Button)findViewById(ActivityResources.id.password_logout_button);
		logoutButton.setOnClickListener(this);

		oldPasswordInput = (EditText)findViewById(ActivityResources.id.old_password_input);
		newPasswordInput = (EditText)findViewById(ActivityResources.id.new_password_input);
		confirmPasswordInput = (EditText)findViewById(ActivityResources.id.confirm_password_input);

		submitButton = (Button)findViewById(ActivityResources.id.submit_button);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		if (view.equals(this.logoutButton))
		{
			// A failed server logout is printed and ignored, so the local cleanup below still
			// runs.
			try
			{
				ConnectionManager.getInstance().logout();
			}

			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Local state is cleared after the server call: first the session ids, service codes
			// and notice flag, then the feed's data before the feed is closed.
			AppConfig.getInstance().reset();

			FeedManager.getInstance().clear();
			FeedManager.getInstance().close();
			SharedDataStore.getInstance().put("IS_LOGOUT", (byte)0x01);

			EventBroadcaster.getInstance().sendEvent(this.activity, (short)3);
		}

		else if (view.equals(this.submitButton))
		{
			Context context = this.activity;

			String oldPassword = this.oldPasswordInput.getText().toString();
			String newPassword = this.newPasswordInput.getText().toString();
			String confirmPassword = this.confirmPasswordInput.getText()
					.toString();

			boolean oldEntered = false;
			boolean newEntered = false;
			boolean confirmEntered = false;

			// A field counts as entered only when it is non-empty; whitespace alone still counts.
			if (null != oldPassword && !"".equals(oldPassword))
			{
				oldEntered = true;
			}

			if (null != newPassword && !"".equals(newPassword))
			{
				newEntered = true;
			}

			if (null != confirmPassword && !"".equals(confirmPassword))
			{
				confirmEntered = true;
			}

			boolean status = false;

			if (oldEntered && newEntered && confirmEntered)
			{
				// A mismatch shows a message and leaves every field as typed.
				if (!newPassword.equals(confirmPassword))
				{
					DensityUtils.showMessage(context, this.activity.getText(
							ActivityResources.string.password_mismatch).toString());
				}

				else
				{
					AccountUtils.getInstance();
					// The result of the change is not checked here; the fields are cleared as soon
					// as the call returns.
					AccountUtils.changePassword(oldPassword, newPassword);
					status = true;
				}
			}

			else
			{
				// Builds one message listing each missing field. For example, with only the old
				// password typed, it is missing_fields, then new_password_required and a newline,
				// then confirm_password_required.
				String message = this.activity
						.getText(ActivityResources.string.missing_fields).toString();

				if (!oldEntered)
				{
					message = message
							+ this.activity.getText(ActivityResources.string.old_password_required)
									.toString() + "\n";
				}

				if (!newEntered)
				{
					message = message
							+ this.activity.getText(ActivityResources.string.new_password_required)
									.toString() + "\n";
				}

				if (!confirmEntered)
				{
					message = message
							+ this.activity.getText(ActivityResources.string.confirm_password_required)
									.toString();
				}

				DensityUtils.showMessage(context, message);
			}

			if (status)
			{
				this.oldPasswordInput.setText("");
				this.newPasswordInput.setText("");
				this.confirmPasswordInput.setText("");
			}
		}
	}
}
