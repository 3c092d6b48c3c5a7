package com.evvevik.tfa.ui;

import android.support.v4.app.Fragment;

import com.evvevik.tfa.callback.TfaActionHandler;
import com.evvevik.tfa.model.ResultParser;
import com.evvevik.tfa.type.AuthMethod;

/**
 * The base implementation for all {@link android.support.v4.app.Fragment} for
 * two-factor authentication. Field declarations and common methods
 * (e.g. {@link BaseTfaFragment#setListener(TfaActionHandler)}) should go here.
 *
 */
public abstract class BaseTfaFragment extends Fragment {
	protected AuthMethod authMethod = null;
	protected TfaActionHandler listener = null;
	/**
	 * Set once and never cleared, so onFirstResume runs once per fragment instance, not once per
	 * resume.
	 */
	private boolean resumed = false;
	
	public BaseTfaFragment() {
		super();
	}
	
	public final void setListener(TfaActionHandler callback) {
		this.listener = callback;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!resumed) {
			// The Fragment just starts to resume, do the sub-class specific processes in this method:
			onFirstResume();
			resumed = true;
		}
	}
	
	/**
	 * Hook for one-time work; views already exist because onCreateView runs before the first
	 * onResume.
	 */
	protected void onFirstResume() {
		
	}
	
	public abstract void handleResult(ResultParser result);
	
	public abstract void cancelCountdown();
	
}
