/*
 * Fills a horizontally scrolling radio group with one text button per quote-view code, and moves
 * the row with a pair of arrow buttons. The constructor looks up the scroll view, radio group and
 * arrows in the given root. It registers this object as the scroll listener and as the arrows'
 * touch listener, so it must run before any rebuild or scroll event. buildRadioButtons turns each
 * code into a caption and a fixed view id, adds the button and records its position. onTouch
 * shifts the row 15 px per touch event, and onScrollChanged hides or shows the arrows as the row
 * reaches an end.
 */
package com.evvevik.gui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.listeners.ScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the quote view radio buttons of a horizontally scrolling row with left and right arrows
 *
 */
public final class CodeRadioPanel implements View.OnTouchListener, ScrollListener{
	
	private LayoutInflater inflater;
	private RadioGroup radioGroup;
	/**
	 * Maps each code to the index of its button in the row. It is cleared and refilled on every
	 * rebuild, and a code whose button is skipped gets no entry.
	 */
	private HashMap<Short, Short> positionByCode;
	private CustomHorizontalScrollView scrollView;
	private Button leftArrow; 
	private Button rightArrow;
	private Context context;
	
	/**
	 * Constructor
	 * @param context The context
	 * @param root The root view of the page
	 */
	public CodeRadioPanel (Context context, View root){
		this.context = context;
		positionByCode = new HashMap<Short, Short>();			
		// The root must hold all four views under these ids and of these types, or the casts and
		// the listener calls below fail.
		scrollView = (CustomHorizontalScrollView)root.findViewById(ActivityResources.id.scroll_view);
		scrollView.setScrollListener(this);
		radioGroup = (RadioGroup)root.findViewById(ActivityResources.id.radio_group);
		
		leftArrow  = (Button)root.findViewById(ActivityResources.id.left_arrow);
		leftArrow.setOnTouchListener(this);
		
		rightArrow = (Button)root.findViewById(ActivityResources.id.right_arrow);
		rightArrow.setOnTouchListener(this);
		
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	} 

	/**
	 * Rebuild the whole view in the order of the given codes
	 */
	public final RadioGroup buildRadioButtons(Short[] dataTypeCodes){
		
		// Removing the old buttons first makes each call a full rebuild rather than an append.
		if (radioGroup != null){ 
			radioGroup.removeAllViews();
		}
		
		if (positionByCode != null &&
			!positionByCode.isEmpty()){
			
			positionByCode.clear();
		}

		// Position only advances for buttons that are actually added, so it always equals the
		// button's index within the group.
		short position = 0;

		RadioButton radioButton;
		// One LayoutParams instance is shared by every button: each button takes its text width,
		// fills the group's height and gets 10 px side margins.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(10, 0, 10, 0);
		params.gravity = Gravity.CENTER_VERTICAL;

		String btnCaption = null; 
		int radioBtnId = 0;
		// Arrays.asList needs a non-null array, and each element must be non-null because the
		// switch below unboxes it.
		List<Short> orgList = new ArrayList(Arrays.asList(dataTypeCodes));
		
		for(Short code: orgList){
			// Each known code picks a caption string and a fixed view id; for example, code 3
			// gives id 2002 and code 22 gives 3001. An unknown code falls to the default with a
			// null caption and id 0, yet its button is still added below.
			switch(code){
			case 2:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_bid).toString(); 
				radioBtnId = 2001;; 
				break;
			case 3:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_ask).toString(); 
				radioBtnId = 2002; 
				break;
			case 4: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_depth).toString(); 
				radioBtnId = 2003;; 
				break;
			case 5:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_bas).toString(); 
				radioBtnId = 2004;; 
				break;
			case 6:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_yield).toString(); 
				radioBtnId = 2005;; 
				break;
			case 7:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_basics).toString(); 
				radioBtnId = 2006;; 
				break;
			case 8: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_price_chart).toString();
				radioBtnId = 2007;; 
				break;
			case 9: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bib_stock_broker_summ).toString(); 
				radioBtnId = 2008;; 
				break;
			case 10:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bib_stock_block_deal).toString(); 
				radioBtnId = 2009;; 
				break;
			case 11:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bib_stock_prev_closing_brok).toString();
				radioBtnId = 2010;; 
				break;
			case 12:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bib_stock_broker_buy_sell).toString();
				radioBtnId = 2011;; 
				break;
			case 13:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_bib_stock_daily_indicator).toString();
				radioBtnId = 2012;; 
				break;
			case 14:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_analytics).toString(); 
				radioBtnId = 2013;; 
				break;
			case 15:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_p7dr).toString(); 
				radioBtnId = 2014;; 
				break;
			case 16:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_bid_sp).toString(); 
				radioBtnId = 2015;; 
				break;
			case 17:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_pe).toString(); 
				radioBtnId = 2016;; 
				break;
			case 18:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_pb).toString(); 
				radioBtnId = 2017;; 
				break;
			case 19:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_dy).toString(); 
				radioBtnId = 2018;; 
				break;
			case 20:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_roe).toString(); 
				radioBtnId = 2019;; 
				break;
			case 21: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_bvps).toString(); 
				radioBtnId = 2020;; 
				break;
			case 22: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_news).toString();
				radioBtnId = 3001;; 
				break;
			case 28:  
				btnCaption = context.getResources().getText(ActivityResources.string.gui_tick_views).toString();
				radioBtnId = 5001;; 
				break;
			case 29:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_time_and_sales).toString();
				radioBtnId = 5002;; 
				break;
			case 30:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_market_flow).toString();
				radioBtnId = 5003;; 
				break;
			case 31:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_top_mover).toString();
				radioBtnId = 5004;; 
				break;
			case 32:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_market).toString();
				radioBtnId = 5005;; 
				break;
			case 33:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_time_period).toString();
				radioBtnId = 6001;; 
				break;
			case 34:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_today).toString();
				radioBtnId = 6002;; 
				break;
			case 35:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_weekly).toString();
				radioBtnId = 6003;; 
				break;
			case 36:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_monthly).toString();
				radioBtnId = 6004;; 
				break;
			case 37:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_three_months).toString();
				radioBtnId = 6005;; 
				break;
			case 38:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_six_months).toString();
				radioBtnId = 6006;; 
				break;
			case 39:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_twelve_months).toString();
				radioBtnId = 6007;; 
				break;
			case 40:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_shanghai).toString();
				radioBtnId = 7001;; 
				break;
			case 41:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_hongkong).toString();
				radioBtnId = 7002;; 
				break;
			case 42:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_singapore).toString();
				radioBtnId = 7003;; 
				break;
			case 43:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_malaysia).toString();
				radioBtnId = 7004;; 
				break;
			case 44:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_currency).toString();
				radioBtnId = 7005;
				break;
			case 45: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_exchange).toString();
				radioBtnId = 7006;;
				break;	
			case 46: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_detail).toString();
				radioBtnId = 8001;;
				break;	
			case 47: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_balance_sheet).toString();
				radioBtnId = 8002;;
				break;
			case 48: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_income_statement).toString();
				radioBtnId = 8003;;
				break;
			case 49: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_cash_flow).toString();
				radioBtnId = 8004;;
				break;
			case 50: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_price_perf).toString();
				radioBtnId = 8005;;
				break;
			case 51: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_profit_perf).toString();
				radioBtnId = 8006;;
				break;
			case 52: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_sales_perf).toString();
				radioBtnId = 8007;;
				break;
			case 53: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_EPS_perf).toString();
				radioBtnId = 8008;;
				break;
			case 54: 
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_dividend).toString();
				radioBtnId = 9001;;
				break;
			case 2101:
				btnCaption = context.getResources().getText(ActivityResources.string.gui_qv_bond).toString();;
				radioBtnId = 2101;
				break;
			case 2102:
				// The caption depends on which of the two market types the account has: both give
				// one combined caption, either one alone gives its own caption, and neither gives
				// an empty string.
				btnCaption = (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")
						&& AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) 
						? context.getResources().getText(ActivityResources.string.gui_qv_warrants_cbbc).toString()
						: AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")
						? context.getResources().getText(ActivityResources.string.gui_qv_warrants).toString()
						: AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")
						? context.getResources().getText(ActivityResources.string.gui_qv_cbbc).toString()
						: "";
				radioBtnId = 2102;
				break;
			default:
				btnCaption = null;
				radioBtnId = 0;
				break;
			}
			
			// Each button is inflated fresh from the shared layout with no parent, then given its
			// id, params and caption before it is added.
			radioButton = (RadioButton) inflater.inflate(ActivityResources.layout.text_radio_button , null);
			radioButton.setId(radioBtnId);
			radioButton.setLayoutParams(params);
			radioButton.setText(btnCaption);
							
			// Code 2102 is added only when the account has at least one of the two market types.
			// With neither, the empty-caption button is dropped and the position does not advance.
			if (2102 == code.shortValue()){
				if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")
						|| AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")){

					radioGroup.addView(radioButton);
					positionByCode.put(code, position);
					position++;
				}
			}
			else{
				// A code listed twice gets two buttons with the same id, and the map keeps the
				// later position.
				radioGroup.addView(radioButton);
				positionByCode.put(code, position);
				position++;
			}	
		}
		
		return radioGroup;
	}

	/**
	 * Implement from interface, change the visibility of arrow 
	 */
	@Override
	public final void onScrollChanged(HorizontalScrollView horizontalScrollView) { 
		//Edge case 1
		View view = horizontalScrollView.getChildAt(horizontalScrollView.getChildCount() - 1);
		// The last child's left edge sits exactly at the scroll offset, for example left 0 with
		// scrollX 0, so the row is at its start and the left arrow is hidden.
		if ((view.getLeft() - horizontalScrollView.getScrollX()) == 0){
			leftArrow.setVisibility(View.INVISIBLE);
		}
		//Edge case 2
		else if (view.getRight() == (horizontalScrollView.getScrollX() + horizontalScrollView.getMeasuredWidth())){
			// Its right edge equals scrollX plus the visible width, for example right 800 with
			// scrollX 320 and width 480, so the row is at its end and the right arrow is hidden.
			rightArrow.setVisibility(View.INVISIBLE);
		}
		else{ 
			// Only this branch restores visibility, so an arrow hidden at one end reappears only
			// once the row is away from both ends. The two checks are exclusive, so at most one
			// arrow is hidden per call.
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Listener to the left and right arrow
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		
		// Every touch event on an arrow moves the row by 15 px, including down, move and up, so a
		// plain tap (down then up) moves it 30 px.
		if (view.equals(leftArrow)){
			if (scrollView != null &&
				scrollView.getScrollX() > 0){
				// Scrolling left happens only while the row is scrolled past its start.
				scrollView.scrollTo(scrollView.getScrollX() - 15, scrollView.getScrollY());
			}
		}
		else if (view.equals(rightArrow)){
			if (scrollView != null &&
				radioGroup.getRight() > (scrollView.getScrollX() + scrollView.getMeasuredWidth())){
				scrollView.scrollTo(scrollView.getScrollX() + 15, scrollView.getScrollY());
			}
		}
		// Returning false leaves the event unconsumed, so the arrow button's own touch handling
		// still runs.
		return false;
	}
	
}
