/*
 * Fills a given radio group with icon-over-caption buttons, one per menu code, sized so that a set
 * number of buttons share the given row width. The constructor takes the group and the width.
 * buildTabButtons clears the group, maps each code to an icon, caption and view id, adds the
 * buttons in list order and records each code's position. Any code outside the known set falls
 * back to the help button.
 */
package com.evvevik.gui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.util.ui.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds a row of radio buttons with an icon above the caption
 *
 */
public final class IconRadioPanel {

	private LayoutInflater inflater;
	private RadioGroup radioGroup;
	/**
	 * Maps each code to its button's index in the row; it is cleared and refilled on each build.
	 */
	private HashMap<Short, Short> indexByCode;
	/**
	 * Row width in pixels, used for both the button width and the icon width.
	 */
	private int totalWidth = 0;
	private Context context;

	/**
	 * Constructor
	 * @param context
	 * @param rg
	 * @param width: Total width of the row
	 */
	public IconRadioPanel(Context context, RadioGroup rg, int width) { 
		this.context = context;
		totalWidth = width;
		radioGroup = rg;
		indexByCode = new HashMap<Short, Short>();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Rebuild the whole view in the order of the given codes
	 */
	public final RadioGroup buildTabButtons(ArrayList<Short> dataTypeCodes){ 

		// The per-row count comes from ShortcutOrder and must be nonzero, since the width is
		// divided by it.
		short totalBtnsPerRow = ShortcutOrder.threshold  ;	
		
		// For example, width 500 with 5 buttons per row gives 100, less 2 for 98 px per button.
		int btnWidth = totalWidth / totalBtnsPerRow;
		btnWidth = btnWidth - 2;
		if (radioGroup != null){
			radioGroup.removeAllViews();
		}
		
		if (indexByCode != null &&
			!indexByCode.isEmpty()){
			
			indexByCode.clear();
		}

		
		short position = 0;

		RadioButton radioButton;
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(btnWidth, RadioGroup.LayoutParams.MATCH_PARENT);
		// Margins are converted from dp: 1 dp on the sides and 2 dp above and below. The same
		// params object is shared by all buttons.
		params.setMargins(DensityUtils.dpToPx(context, 1), DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 1), DensityUtils.dpToPx(context, 2)); 
		params.gravity = Gravity.CENTER_VERTICAL;

		Drawable btnIcon ; 
		String btnCaption; 
		int radioBtnId;
		for(Short code: dataTypeCodes){
			// Codes map to fixed ids, for example 2 to 1002 and 13 to 1012; code 11 gets 1011 and
			// code 12 gets 1010.
			switch(code){
			case 2: 	
				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_news) ;
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bottom_menu_recommendation).toString();
				radioBtnId = 1002;
				AppConfig.getInstance();
				if (AppConfig.getFeatures().contains("MT_TELETEXT")){} 
				else
					radioBtnId = 1002; 
				break;
			case 4: 
				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_favorites) ;
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bottom_menu_stock_watch).toString();
				radioBtnId = 1003;
				AppConfig.getInstance();
				if (AppConfig.getFeatures().contains("MT_STOCK_WATCH")){ 
				 	radioBtnId = 1003;
				}
				else 
					radioBtnId = 1003;
				break;
			case 5:
				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_announcement) ;  
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bottom_menu_corp_announcement).toString();
				radioBtnId = 1004;
				AppConfig.getInstance();
				if (AppConfig.getFeatures().contains("MT_NEWS_BUTTON")){ 
					radioBtnId = 1004;
				}
				else
					radioBtnId = 1004;
				break;  
			case 6:
				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_browse) ;
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bottom_menu_browse).toString();
				radioBtnId = 1005;
				break;
			case 7: 
				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_profile) ;
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bottom_menu_compnay_profile).toString(); 
				radioBtnId = 1006;
				AppConfig.getInstance();
				if (AppConfig.getFeatures().contains("MT_COMPANY_PROFILE")){ 
					radioBtnId = 1006;
				}
				else 
					radioBtnId = 1006;
				break;
			case 8:
				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_fx_tools) ;
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bottom_menu_fx_tools).toString(); 
				radioBtnId = 1007;
				AppConfig.getInstance();
				if (AppConfig.getFeatures().contains("MT_FX")){
					radioBtnId = 1007;
				}
				else 
					radioBtnId = 1007;
				break;
			case 9: 
				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_preference) ;
				btnCaption =context.getResources().getText(ActivityResources.string.gui_bottom_menu_preference).toString(); 
				radioBtnId = 1008;

				break;
			case 10: 
				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_market) ;
				btnCaption =  context.getResources().getText(ActivityResources.string.gui_bottom_menu_market).toString();
				radioBtnId = 1009;
				break; 
			case 11:
				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_setting) ;
				btnCaption =  context.getResources().getText(ActivityResources.string.gui_bottom_menu_setting).toString();
				radioBtnId = 1011;
				break; 
			case 12: 
				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_help) ;
				btnCaption =  context.getResources().getText(ActivityResources.string.gui_bottom_menu_help).toString();
				radioBtnId = 1010;
				break;
			case 13: 

				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_watchlist) ;
				btnCaption =  context.getResources().getText(ActivityResources.string.gui_bottom_menu_watchlist).toString(); 
				radioBtnId = 1012;
				break;
			default: 
				// An unknown code gets the help icon, caption and id 1010, the same as code 12, so
				// both can appear with one id.
				btnIcon = context.getResources().getDrawable(ActivityResources.drawable.sdk_menu_btn_help) ;
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bottom_menu_help).toString();
				radioBtnId = 1010;
				break;
			}
			
			radioButton = (RadioButton) inflater.inflate(ActivityResources.layout.icon_radio_button , null);
			radioButton.setLayoutParams(params);
			radioButton.setId(radioBtnId);			
			// The icon width uses a fifth of the row width less 5 dp, whatever the per-row count,
			// and the height is 40 dp; width 500 gives 100 px minus 5 dp. Bounds must be set here
			// because setCompoundDrawables draws at the drawable's own bounds, unlike its
			// WithIntrinsicBounds variant.
			btnIcon.setBounds(0, 0, (totalWidth / 5) - DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(context, 40));
			
			
			
			radioButton.setCompoundDrawables(null, btnIcon, null, null);
			radioButton.setText(btnCaption);	
			// Focus is turned off in both modes, so the buttons never take focus.
			radioButton.setFocusable(false);
			radioButton.setFocusableInTouchMode(false);
			radioGroup.addView(radioButton);  

			// Every code advances the position, unknown ones included, so a duplicate code keeps
			// its later index.
			indexByCode.put(code, position);
			position++;
			
		}

		return radioGroup; 
	}
}
