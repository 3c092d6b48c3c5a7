/*
 * Shows news headlines grouped by category, from the feed kept in SharedDataStore. Each resume
 * reloads the feed, rebuilds the category bar with an extra All item in front, and checks button
 * 4002, which onCheckedChanged treats as All. Choosing a button lists the headlines of the
 * matching categories, and All uses the codes SelectionStore saved. The news button fills the
 * quick drawer with an All item and the feed's categories, then restores the saved choice.
 */
package com.evvevik.gui.streamer.news.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.adapter.CodeListAdapter;
import com.evvevik.gui.buttonbar.QuickDrawer;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.helper.SelectionStore;
import com.evvevik.gui.model.CodeItem;
import com.evvevik.gui.model.NewsFeed;
import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.gui.view.TextRadioPanel;
import com.evvevik.southchina.R;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Page 103 (tab streaming_news, under both main screens): the news feed the main screen fetched
 * ("NEWS_FEED"): a bar of its categories, "All" first, and the headlines of the category chosen.
 * "All" stands for the categories chosen in the quick drawer, which the bar's news button (104)
 * opens.
 */
public class StreamingNewsPageActivity extends TabPageActivity implements RadioGroup.OnCheckedChangeListener
{
	private TextRadioPanel categoryBar;
	private RadioGroup categories;
	/**
	 * The feed read at the last resume. It is null when none was stored, and then a click on 104
	 * goes to the parent.
	 */
	private NewsFeed feed;

	public StreamingNewsPageActivity()
	{
		super((short) 103, (short) 5, (short) 13, R.layout.page_news);
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		categoryBar = new TextRadioPanel(this, findViewById(android.R.id.content));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The feed is read again on every resume, so a feed fetched while the page was away shows
		// on return.
		feed = (NewsFeed) SharedDataStore.getInstance().get("NEWS_FEED");
		if (feed == null)
		{
			statusView.setText(R.string.news_none);
			return;
		}
		statusView.setText("");
		// The bar is built from a new list with the All item first and then the feed's categories,
		// so feed itself keeps only real categories.
		NewsFeed bar = new NewsFeed();
		bar.getItems().add(TextRadioPanel.createAllItem(this));
		bar.getItems().addAll(feed.getItems());
		categories = categoryBar.buildRadioGroup(bar, languageIndex());
		categories.setOnCheckedChangeListener(this);
		// The listener is set before the check, so checking 4002 (taken here as the All button)
		// runs onCheckedChanged and lists the headlines at once.
		categories.check(4002);
	}

	private int languageIndex()
	{
		// The LANG preference, or 0 when it is unset, picks the label language for both the bar
		// and the drawer.
		return PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 0);
	}

	/** Shows the headlines of the categories the button stands for ("0": every category). */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		View button = group.findViewById(checkedId);
		if (button == null)
			return;
		// codes is either "0" or a comma list of category codes. For example, "1,3" keeps the
		// categories coded 1 and 3, and "0" keeps them all.
		String codes = checkedId == 4002 ? SelectionStore.getSavedCodes(this) : String.valueOf(button.getTag());
		clearRows();
		for (CodeItem category : feed.getItems())
		{
			if (!codes.equals("0") && !Arrays.asList(codes.split(",")).contains(category.getCode()))
				continue;
			ArrayList<String> headlines = category.getHeadlines();
			for (int i = 0; i < headlines.size(); i++)
				setRow(category.getCode() + "/" + i, headlines.get(i), category.getEnglishName());
		}
	}

	/** The news button (104) opens the quick drawer with the categories to choose for "All". */
	@Override
	public void onClick(View view)
	{
		// Other views, or button 104 while there is no feed, fall back to the parent's handling.
		if (view.getId() != 104 || feed == null)
		{
			super.onClick(view);
			return;
		}
		ArrayList<CodeItem> codes = new ArrayList<CodeItem>();
		CodeItem all = new CodeItem();
		all.setCode("0");
		all.setEnglishName(getString(R.string.gui_global_all));
		// The All item gets the same label in every language.
		all.setTraditionalChineseName(all.getEnglishName());
		all.setSimplifiedChineseName(all.getEnglishName());
		all.setThaiName(all.getEnglishName());
		codes.add(all);
		codes.addAll(feed.getItems());
		QuickDrawer drawer = QuickDrawer.getInstance(this);
		ListView list = drawer.getListView();
		list.setAdapter(new CodeListAdapter(this, ActivityResources.layout.code_list_item, codes, SelectionStore.buildLabels(codes, languageIndex())));
		SelectionStore.restoreSelection(this, list);
		drawer.getDrawer().animateOpen();
	}
}
