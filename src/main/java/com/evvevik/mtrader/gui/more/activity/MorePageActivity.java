/*
 * Shows the secondary shortcuts as menu rows and switches the parent tab host to the matching tab
 * when a row is tapped. On each resume the page registers with the event broadcaster and rebuilds
 * the menu, and on pause it unregisters. buildMenuItems turns each shortcut id into a label and
 * icon, skipping some ids by feature flag, and records each row's label text against its id in
 * tabKeyByLabel. onItemClick reads the tapped row's text back through that map to pick a tab tag,
 * so the rows and the map must be built in the same pass.
 */
package com.evvevik.mtrader.gui.more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import resources.LayoutIds;
import resources.MenuIconIds;
import resources.MenuLabelIds;
import resources.RowViewIds;

import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.buttonbar.ButtonBarBuilder;
import com.evvevik.gui.buttonbar.ShortcutSelection;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.mtrader.gui.more.adapter.MenuAdapter;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.listener.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MorePageActivity extends MTActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MessageListener {
	
	/**
	 * Read from the "parent_tab" intent extra; it supplies the tab activity, the teletext view and
	 * the container the button bar is built into.
	 */
	private ParentTabInfo parentTab;
	private ListView menuList;
	private MenuAdapter menuAdapter;
	private TabHost tabHost;
	/**
	 * If two shortcut ids produce the same label text, the later one overwrites the earlier and
	 * both rows open the later id's tab.
	 */
	private HashMap<String, Short> tabKeyByLabel;
	
	private final static int rowTextResId = RowViewIds.rowText;
	private final static int rowIconResId = RowViewIds.rowIcon;

	public MorePageActivity() {
		super((short) 109);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setContentView(LayoutIds.morePage);
    	super.onCreate(savedInstanceState);    	
    }
    
    @Override
    public void onResume() {
    	EventBroadcaster.getInstance().register(pageId, this);
        // Rebuilding on every resume rather than only at creation picks up changes to the
        // secondary shortcut list, the feature flags and the account market types.
        initViews();    	
    	super.onResume();
    }
    
    @Override
    public void onPause() {
    	EventBroadcaster.getInstance().unregister(pageId);
    	super.onPause();
    }
    
    @Override
    public final void close() {
    	this.finish();
    }
    
    @Override
	public void onStop() { 
		super.onStop();
	}
    
	@Override
    public void onDestroy() {
		super.onDestroy();
    }
    
    
	@Override
	protected final void readIntentExtras() {
		parentTab = (ParentTabInfo) this.getIntent().getSerializableExtra("parent_tab");
		// Cached once here; onItemClick uses it both to read the tab being left and to switch to
		// the new one.
		tabHost = parentTab.getTabActivity().getTabHost();
		parentTab.getTeletextView().setVisibility(View.GONE);
		
        if (!AppConfig.getFeatures().contains("MT_TELETEXT"))
        	parentTab.getTeletextView().setVisibility(View.GONE);
	}
	
	@Override
	protected final void initButtonBar() {
		View contentView = parentTab.getContentView();
		((RelativeLayout) contentView).removeAllViewsInLayout();
		ButtonBarBuilder.getInstance().buildButtons(this, contentView, (short) 27, this);
	}
	
	@Override
	protected final void initViews() {
		menuList = (ListView)findViewById(RowViewIds.menuList);
		
		// A fresh map is made each time, so the lookup holds only the rows about to be built.
		tabKeyByLabel = new HashMap<String, Short>();
		
		ArrayList<HashMap<String, Object>> listData = buildMenuItems(new ArrayList<HashMap<String, Object>>());
		// The two keys are matched in order to the two view ids, so each row map's label fills the
		// row text view and its icon value fills the row icon view.
		menuAdapter = new MenuAdapter(this, listData, LayoutIds.menuRow, new String[] {"more_page_menu_row_item", "more_page_menu_row_icon"}, new int[] {rowTextResId, rowIconResId});
		menuAdapter.notifyDataSetChanged();
		
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(this);
	}
    
    /**
     * Appends one row per secondary shortcut id, in the order the shortcut selection iterates
     * them, to the given list and returns that same list. Example: with ids [4, 9] and
     * MT_STOCK_WATCH absent, id 4 is skipped, so the list gets a single settings row and
     * tabKeyByLabel holds settings label → 9.
     */
    private ArrayList<HashMap<String, Object>> buildMenuItems(ArrayList<HashMap<String, Object>> listData) {         
        int labelResId=0, iconResId=0;
        boolean notInsert;
        
        if (tabKeyByLabel!=null&&!tabKeyByLabel.isEmpty())
        	tabKeyByLabel.clear();
        
        Iterator<Short> itr = ShortcutSelection.getInstance().getSecondary().iterator();
        while (itr.hasNext()) {
        	// Reset for every id so a skip decided for one shortcut doesn't carry into the next.
        	notInsert = false;
        	
        	Short shortcutId = itr.next();
        	// Ids 2, 4, 5, 7 and 8 each depend on a feature flag; ids 3, 6 and 9 to 13 have no
        	// flag check.
        	switch (shortcutId.shortValue()) {
        		case 2:
        			labelResId = MenuLabelIds.streamingQuote;
        			iconResId = MenuIconIds.streamingQuote;
        			
        	        if (!AppConfig.getFeatures().contains("MT_TELETEXT"))
        	        	notInsert = true;
        			break;

            	case 3:
            		// Both MT_CCOG and MT_CCOG_SZ give the combined label, and either one alone
            		// gives its own label; the icon is the A-share icon in every case.
            		if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")&&AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
            			labelResId = MenuLabelIds.ccogAndSz;
            		else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG"))
            			labelResId = MenuLabelIds.ccog;
            		else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
            			labelResId = MenuLabelIds.ccogSz;
            		// With MT_A_SHARE alone, the plain A-share label.
            		else
            			labelResId = MenuLabelIds.ashare;
            		
            		iconResId = MenuIconIds.ashare;
            		break;

        		case 4:
        			labelResId = MenuLabelIds.watchlist;
        			iconResId = MenuIconIds.watchlist;
        			
        	        if (!AppConfig.getFeatures().contains("MT_STOCK_WATCH"))
        	        	notInsert = true;
        			break;
        			
        		case 5:
        			labelResId = MenuLabelIds.news;
        			iconResId = MenuIconIds.news;
        			
        	        if (!AppConfig.getFeatures().contains("MT_NEWS_BUTTON"))
        	        	notInsert = true;
                	break;

            	case 6:
            		labelResId = MenuLabelIds.marketInformation;
            		iconResId = MenuIconIds.marketInformation;
                    break;

                case 7:
                	labelResId = MenuLabelIds.fundamental;
                	iconResId = MenuIconIds.fundamental;
                	if(!AppConfig.getFeatures().contains("MT_COMPANY_PROFILE")) 
                		notInsert = true;
                	break;

            	case 8:        			
                	labelResId = MenuLabelIds.fx;
        			iconResId = MenuIconIds.fx;
        			
        	        if (!AppConfig.getFeatures().contains("MT_FX"))
        	        	notInsert = true;
        			break;
                	
                case 9:
                	labelResId = MenuLabelIds.settings;
                	iconResId = MenuIconIds.settings;
                	break;
                	
            	case 10:
            		labelResId = MenuLabelIds.aboutApplication;
            		iconResId = MenuIconIds.aboutApplication;
                    break;
                	
            	case 11:
            		labelResId = MenuLabelIds.trade;
                	iconResId = MenuIconIds.trade;
                	break;

            	case 12:
            		labelResId = MenuLabelIds.more;
                	iconResId = MenuIconIds.more;
                	break;

            	case 13:
            		labelResId = MenuLabelIds.account;
                	iconResId = MenuIconIds.account;
                	break;
        	}
        	
        	if (!notInsert) {
                HashMap<String, Object> rowData = new HashMap<String, Object>();
                // The label is resolved in the current language, so after a language switch both
                // rows and map keys need rebuilding, which refreshLabels does.
                rowData.put("more_page_menu_row_item", getResources().getText(labelResId).toString());
                // The icon resource id is stored as its decimal string form.
                rowData.put("more_page_menu_row_icon", Integer.toString(iconResId));
                listData.add(rowData);
                
                // Keyed by exactly the text shown in the row, which is what onItemClick reads back
                // from the tapped view.
                tabKeyByLabel.put(getResources().getText(labelResId).toString(), shortcutId);
        	}
        }
        
        return listData;
    }
	
	@Override
	protected final void refreshLabels() {
		// Rebuilding the views regenerates the row labels and tabKeyByLabel together, keeping the
		// lookup in step with the new language.
		this.initViews();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int pos, final long id) {	
		// The row's label text is the only link from a tapped view back to its shortcut id.
		TextView labelView = (TextView)view.findViewById(rowTextResId);
		
		// The current tab index is handed to the tab activity before the switch, so it refers to
		// the tab being left.
		parentTab.getTabActivity().rememberTab(tabHost.getCurrentTab());
		
		// The label is mapped to its shortcut id and each id to a fixed tab tag; for example, the
		// row for id 9 opens "inside_settings", and an id with no case here leaves the tab
		// unchanged.
		switch (tabKeyByLabel.get(labelView.getText().toString())) {			
    		case 2:
    			tabHost.setCurrentTabByTag("streaming_quote");
        		break;
        		
        	case 3:
    			tabHost.setCurrentTabByTag("ashare_quote");
        		break;
        		
    		case 7:
    			tabHost.setCurrentTabByTag("streaming_fundamental");
        		break;
        		
        	case 4:
        		tabHost.setCurrentTabByTag("streaming_watchlist");
    			break;

            case 9:
            	tabHost.setCurrentTabByTag("inside_settings");
            	break;
            	
        	case 6:
        		tabHost.setCurrentTabByTag("streaming_market_information");
        		break;
        		
        	case 5:
        		tabHost.setCurrentTabByTag("streaming_news");
        		break;

        	case 8:
        		tabHost.setCurrentTabByTag("streaming_fx");
        		break;
        		
        	case 10:
        		tabHost.setCurrentTabByTag("about_evvevik");
        		break;
        		
        	case 11:
        		tabHost.setCurrentTabByTag("trade");
            	break;
            	
        	case 12:
        		tabHost.setCurrentTabByTag("more");
            	break;
            	
        	case 13:
        		tabHost.setCurrentTabByTag("account");
            	break;
            	
        	case 14:
        		tabHost.setCurrentTabByTag("about_broker");
            	break;
  
    	}
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
