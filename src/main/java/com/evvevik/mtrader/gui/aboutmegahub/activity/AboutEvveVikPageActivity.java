/*
 * Shows an about page whose rows each open a dialog when tapped, and rebuilds the parent tab's
 * button bar for it. readIntentExtras must run before initButtonBar, because only it fills
 * parentTab. While resumed, the page is registered with EventBroadcaster under its page id, and
 * pausing removes it, so messages reach it only between onResume and onPause.
 */
package com.evvevik.mtrader.gui.aboutmegahub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.buttonbar.ButtonBarBuilder;
import com.evvevik.gui.dialog.ContactDialog;
import com.evvevik.gui.dialog.EmailDialog;
import com.evvevik.gui.dialog.FacebookDialog;
import com.evvevik.gui.dialog.WebsiteDialog;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.util.listener.MessageListener;
import com.evvevik.util.common.EventBroadcaster;

import res.MenuIconIds;
import res.RowViewIds;
import res.TextViewIds;

public class AboutEvveVikPageActivity extends MTActivity implements View.OnClickListener, MessageListener {
	
	private TextView licenseView;
	private TextView websiteView;
	private TextView copyrightView;
	private TextView versionView;
	private TextView feedbackView;
	
	private ParentTabInfo parentTab;
		
	public AboutEvveVikPageActivity() {
		// Page id 108, the key that onResume and onPause register and unregister under.
		super((short) 108);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that the id lookups in initViews and
		// refreshLabels have views to find when they run.
		setContentView(MenuIconIds.about_page);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Each register here is paired with the unregister in onPause, so a paused page is never
		// left listed; labels are also reset from resources each time the page returns to the
		// front.
		EventBroadcaster.getInstance().register(pageId, this);
		refreshLabels();
		super.onResume();
	}

	@Override
	public void onPause() {
		EventBroadcaster.getInstance().unregister(pageId);
		super.onPause();
	}
	@Override
	public final void close() {
		finish();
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
	protected final void initViews() {
		// Every row uses this activity as its click listener, and onClick tells the rows apart by
		// reference, so these fields must hold the views actually on screen.
		licenseView = (TextView) findViewById(TextViewIds.license_row);
		licenseView.setOnClickListener(this);
		websiteView = (TextView) findViewById(TextViewIds.website_row);
		websiteView.setOnClickListener(this);
		copyrightView = (TextView) findViewById(TextViewIds.copyright_row);
		copyrightView.setOnClickListener(this);
		versionView = (TextView) findViewById(TextViewIds.version_row);
		versionView.setOnClickListener(this);
		feedbackView = (TextView) findViewById(TextViewIds.feedback_row);
		feedbackView.setOnClickListener(this);
	}
	
	
	@Override
	protected final void readIntentExtras() {
		// The parent_tab extra is a precondition: if it is absent, the cast yields null and the
		// next call throws a NullPointerException.
		parentTab = (ParentTabInfo) getIntent().getSerializableExtra("parent_tab");
		parentTab.getTeletextView().setVisibility(View.GONE);
	}
	
	@Override
	protected final void initButtonBar() {
		 // The parent tab's content view is cast to RelativeLayout and emptied before buttons are
		 // built into it, so earlier buttons do not pile up; any other layout type throws
		 // ClassCastException.
		 View buttonBar = parentTab.getContentView();
		 ((RelativeLayout) buttonBar).removeAllViewsInLayout();
		 ButtonBarBuilder.getInstance().buildButtons(this, buttonBar, (short) 26, this);
	}
	
	@Override
	protected final void refreshLabels() {
		// Section titles are looked up fresh on each call, while the row fields are null-checked
		// because they stay unset until initViews assigns them.
		TextView copyRightTitle = (TextView) findViewById(TextViewIds.copyright_title);
		copyRightTitle.setText(RowViewIds.copyright_title);
		
		TextView copyRightContent = (TextView) findViewById(TextViewIds.copyright_content);
		copyRightContent.setText(RowViewIds.copyright_content);
		
		TextView generalTitle = (TextView) findViewById(TextViewIds.general_title);
		generalTitle.setText(RowViewIds.general_title);
		
		TextView releaseNoteTitle = (TextView) findViewById(TextViewIds.release_note_title);
		releaseNoteTitle.setText(RowViewIds.release_note_title);
		
		TextView contactTitle = (TextView) findViewById(TextViewIds.contact_title);
		contactTitle.setText(RowViewIds.contact_title);
		
		TextView riskTitle = (TextView) findViewById(TextViewIds.risk_title);
		riskTitle.setText(RowViewIds.risk_title);
		
		if (licenseView != null) {
			licenseView.setText(RowViewIds.license_row);
		}
		
		if (websiteView != null) {
			websiteView.setText(RowViewIds.website_row);
		}
		
		if (copyrightView != null) {
			copyrightView.setText(RowViewIds.copyright_row);
		}
			
		if (versionView != null) {
			versionView.setText(RowViewIds.version_row);
		}
		
		if (feedbackView != null) {
			feedbackView.setText(RowViewIds.feedback_row);
		}
		
	}

	@Override
	public void onClick(View v) {
		// A view with id 102 selects a tab instead of opening a dialog: when
		// ShortcutOrder.isSecondary with 10 is true, the tab bar child at index threshold minus
		// one is clicked, so a threshold of 4 clicks index 3.
		if (v.getId() == 102) {
			if (ShortcutOrder.isSecondary((short) 10)) {
				parentTab.getTabActivity().getTabBar().getChildAt(ShortcutOrder.threshold - 1).performClick();
			}
		} else {
			if (v == licenseView) {
				// Each dialog is built and shown inside its own try; an exception is discarded and
				// the page stays as it was.
				try {
					new ContactDialog(this, this).show();
				} catch (Exception e) {
					
				}
			} else if (v == websiteView) {
				// the website row has no action
			} else if (v == copyrightView) {
				try {
					new EmailDialog(this, this).show();
				} catch (Exception e) {
					
				}
			} else if (v == versionView) {
				try {
					new WebsiteDialog(this, this).show();
				} catch (Exception e) {
					
				}
			} else if (v == feedbackView) {
				try {
					new FacebookDialog(this, this).show();
				} catch (Exception e) {
					
				}
			}
		}
		
	}

}
