/*
 * Builds every quote page on MTActivity's hooks. On create it sets the layout, makes a UI-thread
 * handler and binds a two-line list adapter over rows keyed by "code". On each resume it registers
 * with EventBroadcaster, rebuilds the shared bar and, for shortcut 4, listens to the stock-watch
 * list. Entered codes pass through enterCode into the subclass's requestCode, and results come
 * back through setRow and showRow, which update rows in place. SharedDataStore carries the stock
 * to open, the code for the trade tab and the request language between tabs.
 */
package com.evvevik.gui.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvevik.ayers.tradepage.listener.TabSwitchListener;
import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.buttonbar.ButtonBarBuilder;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.southchina.R;
import com.evvevik.stockwatch.listener.StockWatchListener;
import com.evvevik.stockwatch.manager.StockWatchManager;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.SharedDataStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the quote pages (101-106, 110-113, 202-206). Under a main screen ("parent_tab") a page
 * builds its header bar into the host's shared bar and shows the teletext or index bar; opened on
 * its own (110-113, 206) it has neither. It is registered under its page id while in front. Its
 * content is a status line and a list of rows (title, detail), each row keyed by a code; pages of
 * one stock add a code input above them and, with bar type 2, an order button. The watchlist
 * pages (shortcut 4) follow the stock-watch list while in front.
 */
public abstract class TabPageActivity extends MTActivity implements View.OnClickListener, AdapterView.OnItemClickListener, StockWatchListener
{
	/** Shortcut code of the page's bottom-bar button; 0 for pages without one. */
	private final short shortcut;
	/** ButtonBarBuilder type of the page's header bar. */
	private final short barType;
	private final int layout;

	/**
	 * Null when the page was opened without the "parent_tab" extra; initButtonBar then builds
	 * nothing.
	 */
	protected ParentTabInfo parentTab;
	/**
	 * Created in initViews on the UI thread; the posting methods here and in subclasses send work
	 * back to it.
	 */
	protected Handler handler;
	protected TextView statusView;
	/** The stock number shown by a page of one stock, e.g. "700"; null when none is. */
	protected String code;

	private EditText codeInput;

	/**
	 * Backing list of the adapter, where each map holds "code", "title" and "detail". Every change
	 * to it is followed by notifyDataSetChanged.
	 */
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
		// The layout must be set before super.onCreate, whose initViews looks the views up.
		setContentView(layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		// Registered before the resume hooks run and unregistered on pause, so close() reaches the
		// page only while it is in front.
		EventBroadcaster.getInstance().register(pageId, this);
		super.onResume();
		if (shortcut == 4)
		{
			// The listener is added before the refresh, so the list that the refresh brings is
			// heard.
			StockWatchManager.getInstance().addListener(this);
			StockWatchManager.getInstance().refresh();
		}
	}

	@Override
	public void onPause()
	{
		StockWatchManager.getInstance().removeListener(this);
		EventBroadcaster.getInstance().unregister(pageId);
		super.onPause();
	}

	@Override
	public final void onWatchList()
	{
		// showWatchList runs through the handler, on the UI thread, whatever thread the list came
		// on.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				showWatchList();
			}
		});
	}

	/** Shows the stock-watch list that has arrived (the watchlist pages). */
	protected void showWatchList()
	{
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
		// The previous page's buttons are removed before this page's buttons are built into the
		// same bar.
		View bar = parentTab.getContentView();
		((RelativeLayout) bar).removeAllViewsInLayout();
		ButtonBarBuilder.getInstance().buildButtons(this, bar, barType, this);
	}

	@Override
	protected void initViews()
	{
		// new Handler() binds to the looper of the calling thread, which is the UI thread during
		// onCreate.
		handler = new Handler();
		statusView = (TextView) findViewById(R.id.page_status);
		ListView list = (ListView) findViewById(R.id.page_list);
		// Maps "title" and "detail" of each row to the two text lines of the platform's simple
		// two-line item.
		adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "title", "detail" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		codeInput = (EditText) findViewById(R.id.code_input);
		if (codeInput != null)
			findViewById(R.id.code_button).setOnClickListener(this);
	}

	/**
	 * The code button asks the code entered; the order button (1109) hands the code shown to the
	 * trade tab under HK_STOCK_CODE; the back button (102) of a page reached from the More page
	 * goes back to More.
	 */
	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.code_button)
			enterCode(codeInput.getText().toString().trim());
		else if (view.getId() == 1109 && code != null)
		{
			SharedDataStore.getInstance().put("HK_STOCK_CODE", code);
			// Clicking the button of primary shortcut 11 switches tabs first, so
			// getCurrentActivity below returns the trade tab's page, which must implement
			// TabSwitchListener.
			parentTab.getTabActivity().getTabBar().getChildAt(ShortcutOrder.indexOfPrimary((short) 11)).performClick();
			((TabSwitchListener) parentTab.getTabActivity().getCurrentActivity()).onTabSwitched("LOCAL_TRADE");
		}
		else if (view.getId() == 102 && ShortcutOrder.isSecondary(shortcut))
			parentTab.getTabActivity().getTabBar().getChildAt(ShortcutOrder.threshold - 1).performClick();
	}

	/** Asks the code (leading zeros dropped); anything but digits is ignored. */
	private void enterCode(String text)
	{
		// One to nine digits only, so parseInt cannot overflow an int; empty or other text does
		// nothing.
		if (!text.matches("\\d{1,9}"))
			return;
		// Parsing drops leading zeros, so "00700" becomes "700".
		code = String.valueOf(Integer.parseInt(text));
		statusView.setText("");
		clearRows();
		requestCode(code);
	}

	/** Asks the quote of the stock number the user entered. */
	protected void requestCode(String code)
	{
	}

	/** Reports that the server does not know the code asked. */
	protected void reportUnknown()
	{
		statusView.setText(getString(R.string.unknown_code, code));
		// The shown code is cleared, so stockOf and the order button ignore it afterwards.
		code = null;
		clearRows();
	}

	/**
	 * Asks the code a list page handed under GLOBAL_CURRENT_WATCHING_STOCK_CODE, once; true when
	 * there was one.
	 */
	protected boolean openWatchedCode()
	{
		Object watched = SharedDataStore.getInstance().get("GLOBAL_CURRENT_WATCHING_STOCK_CODE");
		// An empty string marks a code that has already been used.
		if (watched == null || "".equals(watched))
			return false;
		// Emptied before the request, so a later call does not ask the same code again.
		SharedDataStore.getInstance().put("GLOBAL_CURRENT_WATCHING_STOCK_CODE", "");
		codeInput.setText(watched.toString());
		enterCode(watched.toString());
		return true;
	}

	/** Opens the stock on the quote tab of the main screen. */
	protected void openQuote(String code)
	{
		// This is the key openWatchedCode reads, so the page under the "streaming_quote" tab can
		// pick the code up there.
		SharedDataStore.getInstance().put("GLOBAL_CURRENT_WATCHING_STOCK_CODE", code);
		((TabHost) parentTab.getTabActivity().findViewById(android.R.id.tabhost)).setCurrentTabByTag("streaming_quote");
	}

	/** The language (1-4) the main screen set for quote requests. */
	protected static byte languageId()
	{
		Object id = SharedDataStore.getInstance().get("POWERTICKER_REQUEST_LANGUAGE_ID");
		// Defaults to 1 when unset. The stored value must be a Byte, as LanguageCodes.fromLanguage
		// returns.
		return id == null ? 1 : ((Byte) id).byteValue();
	}

	/** E.g. "380.200  1.200 (0.32%)". */
	protected static String priceLine(float last, float change, float percent)
	{
		return NumberFormatter.format(43, last) + "  " + changeText(change, percent);
	}

	/** E.g. "1.200 (0.32%)". */
	private static String changeText(float change, float percent)
	{
		return NumberFormatter.format(44, change) + " (" + NumberFormatter.format(45, percent) + "%)";
	}

	/** Shows the last price, the change from the previous close and the volume. */
	protected void showPrice(float last, float change, float percent, long volume)
	{
		showRow(R.string.quote_last, NumberFormatter.format(43, last));
		showRow(R.string.quote_change, changeText(change, percent));
		showRow(R.string.quote_volume, NumberFormatter.format(47, volume));
	}

	/** Shows a value under its label, e.g. "Last" "380.200". */
	protected void showRow(int label, String value)
	{
		// The label's resource id, as text, becomes the row's code, so calling again with the same
		// label updates that row instead of adding one.
		setRow(String.valueOf(label), getString(label), value);
	}

	@Override
	public void onItemClick(AdapterView<?> list, View row, int position, long id)
	{
		// Rows added by showRow hand their label id as the code.
		onRowClick(rows.get(position).get("code"));
	}

	/** A tap on the row of the code. */
	protected void onRowClick(String code)
	{
	}

	protected void clearRows()
	{
		rows.clear();
		// The adapter must hear of the change, or the list keeps showing the old rows.
		adapter.notifyDataSetChanged();
	}

	/** Shows the row of the code, replacing the one shown before; a null title keeps the old. */
	protected void setRow(String code, String title, String detail)
	{
		HashMap<String, String> row = null;
		// Linear search by code. setRow never adds a second row for a code, so at most one row
		// matches.
		for (HashMap<String, String> shown : rows)
			if (shown.get("code").equals(code))
				row = shown;
		if (row == null)
		{
			row = new HashMap<String, String>();
			row.put("code", code);
			rows.add(row);
		}
		if (title != null)
			row.put("title", title);
		row.put("detail", detail);
		adapter.notifyDataSetChanged();
	}
}
