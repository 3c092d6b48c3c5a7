package com.evvevik.gui.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.buttonbar.ButtonBarBuilder;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.southchina.R;
import com.evvevik.util.common.EventBroadcaster;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the quote pages (101-106, 110-113, 202-206). Under a main screen ("parent_tab") a page
 * builds its header bar into the host's shared bar and shows the teletext or index bar; opened on
 * its own (110-113, 206) it has neither. It is registered under its page id while in front. Its
 * content is a status line and a list of rows (title, detail), each row keyed by a code.
 */
public abstract class TabPageActivity extends MTActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/** Shortcut code of the page's bottom-bar button; 0 for pages without one. */
	private final short shortcut;
	/** ButtonBarBuilder type of the page's header bar. */
	private final short barType;
	private final int layout;

	protected ParentTabInfo parentTab;
	protected Handler handler;
	protected TextView statusView;

	private final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;

	protected TabPageActivity(short pageId, short shortcut, short barType, int layout)
	{
		super(pageId);
		this.shortcut = shortcut;
		this.barType = barType;
		this.layout = layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		EventBroadcaster.getInstance().register(pageId, this);
		super.onResume();
	}

	@Override
	public void onPause()
	{
		EventBroadcaster.getInstance().unregister(pageId);
		super.onPause();
	}

	@Override
	protected void readIntentExtras()
	{
		parentTab = (ParentTabInfo) getIntent().getSerializableExtra("parent_tab");
		// The pages before may have hidden the bar; it shows again when the session has one.
		if (parentTab != null && (AppConfig.getFeatures().contains("MT_TELETEXT") || AppConfig.getFeatures().contains("MT_SNAPSHOT_I")))
			parentTab.getTeletextView().setVisibility(View.VISIBLE);
	}

	@Override
	protected void initButtonBar()
	{
		if (parentTab == null)
			return;
		View bar = parentTab.getContentView();
		((RelativeLayout) bar).removeAllViewsInLayout();
		ButtonBarBuilder.getInstance().buildButtons(this, bar, barType, this);
	}

	@Override
	protected void initViews()
	{
		handler = new Handler();
		statusView = (TextView) findViewById(R.id.page_status);
		ListView list = (ListView) findViewById(R.id.page_list);
		adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "title", "detail" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	/** The back button (102) of a page reached from the More page goes back to More. */
	@Override
	public void onClick(View view)
	{
		if (view.getId() == 102 && ShortcutOrder.isSecondary(shortcut))
			parentTab.getTabActivity().getTabBar().getChildAt(ShortcutOrder.threshold - 1).performClick();
	}

	@Override
	public void onItemClick(AdapterView<?> list, View row, int position, long id)
	{
		onRowClick(rows.get(position).get("code"));
	}

	/** A tap on the row of the code. */
	protected void onRowClick(String code)
	{
	}

	protected void clearRows()
	{
		rows.clear();
		adapter.notifyDataSetChanged();
	}

	/** Shows the row of the code, replacing the one shown before. */
	protected void setRow(String code, String title, String detail)
	{
		HashMap<String, String> row = null;
		for (HashMap<String, String> shown : rows)
			if (shown.get("code").equals(code))
				row = shown;
		if (row == null)
		{
			row = new HashMap<String, String>();
			row.put("code", code);
			rows.add(row);
		}
		row.put("title", title);
		row.put("detail", detail);
		adapter.notifyDataSetChanged();
	}
}
