/*
 * Lets the user pick an app language before login. Tapping a row switches the language and
 * relabels the page at once, while the confirm button writes the choice to preferences and
 * broadcasts an event. selectedLanguage carries the pending choice between the two and starts from
 * the saved LANG index, which is 0 when none is stored. initViews must run before onResume,
 * because onResume uses languageList.
 */
package com.evvevik.mtrader.gui.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.config.LanguageCodes;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.view.LanguageTypeListView;
import com.evvevik.mtrader.gui.resources.settings.LayoutRes;
import com.evvevik.mtrader.gui.resources.settings.StringRes;
import com.evvevik.mtrader.gui.resources.settings.WidgetIds;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.listener.MessageListener;

public class BeforeLoginSettingsPageActivity extends MTActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MessageListener {
	
	private LanguageTypeListView languageList;
	private Button confirmButton;
	/**
	 * List position of the pending language; the same index is stored under LANG and used to look
	 * up the language code.
	 */
	private short selectedLanguage;

	public BeforeLoginSettingsPageActivity() {
		super((short) 4);	
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	this.setContentView(LayoutRes.beforeLoginSettings);
    	super.onCreate(savedInstanceState);    
    }
    
    @Override
    public void onResume() {    	
        EventBroadcaster.getInstance().register(pageId, this);
    	super.onResume();

    	// This runs after super.onResume and needs languageList to be already set by initViews.
    	languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	// The checked row reflects the saved language, not any unconfirmed tap from an earlier
    	// visit.
    	languageList.setItemChecked(PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 0), true);
    }
    
    @Override
    public void onPause() {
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
		
	}
	
	@Override
	protected final void initButtonBar() {
		
	}
	
	@Override
	protected final void initViews() {
		languageList = (LanguageTypeListView) findViewById(WidgetIds.languageList);
		languageList.setOnItemClickListener(this);			
		confirmButton = (Button) findViewById(WidgetIds.confirmButton);
		confirmButton.setOnClickListener(this);
		
		// Pressing confirm without tapping a row therefore saves the same index again.
		selectedLanguage = (short) PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 0);
	}
    
	@Override
	public void onClick(View v) {
    	if (v == confirmButton) {
			PreferenceHelper.putInt(this, PrefFileNames.fileName, "LANG", selectedLanguage);
			String languageCode = LanguageCodes.codes.get(selectedLanguage);
			PreferenceHelper.putString(this, PrefFileNames.fileName, "SNAPSHOT_REQUEST_LANGUAGE", languageCode);
			EventBroadcaster.getInstance().sendEvent(this, (short) 3);
    	}
	}
    
    // The selected language is only saved when the confirm button is clicked
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int pos, final long id) {	
		// The row position is used directly as the language index, with no mapping.
		selectedLanguage = (short) pos;
		super.switchLanguage(pos);
		refreshLabels();
	}
	
	@Override
	protected final void refreshLabels() {
		// The null checks let this run before initViews has found the views; the check mark is
		// reapplied after the adapter refresh so the chosen row stays marked.
		if(languageList!=null) {
			languageList.refreshAdapter(this);
			languageList.setItemChecked(selectedLanguage, true);
		}
		
		if(confirmButton!=null)
			confirmButton.setText(getResources().getText(StringRes.confirm));
	}

}
