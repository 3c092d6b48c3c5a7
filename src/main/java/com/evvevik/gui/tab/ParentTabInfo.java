/*
 * Carries the host tab activity and two shared views from a main screen to its tab pages through
 * an intent extra. Implementing Serializable only lets the object go into the extra. All three
 * fields are transient, so a serialized copy would hold them as null.
 */
package com.evvevik.gui.tab;

import android.view.View;

import com.evvevik.gui.activity.MTTabActivity;

import java.io.Serializable;

/**
 * What a main screen hands its tab pages under the extra "parent_tab": the host itself, the
 * shared bar that each page builds its buttons into (a RelativeLayout), and the teletext or index
 * bar that pages show or hide. Tab intents stay in the process, so the fields are never
 * serialized.
 */
public final class ParentTabInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private transient MTTabActivity tabActivity;
	private transient View contentView;
	private transient View teletextView;

	public MTTabActivity getTabActivity()
	{
		return tabActivity;
	}

	public void setActivity(MTTabActivity activity)
	{
		this.tabActivity = activity;
	}

	/** The shared button bar. */
	public View getContentView()
	{
		return contentView;
	}

	/**
	 * Sets the same field that getContentView returns, although the method names differ.
	 */
	public void setMenuView(View view)
	{
		this.contentView = view;
	}

	/** The teletext (streaming) or index (snapshot) bar. */
	public View getTeletextView()
	{
		return teletextView;
	}

	public void setTeletextView(View view)
	{
		this.teletextView = view;
	}
}
