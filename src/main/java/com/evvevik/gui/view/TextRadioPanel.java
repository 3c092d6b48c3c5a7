/*
 * Fills a horizontally scrolling radio group with one text button per news-feed item, captioned in
 * the chosen language, and scrolls the row with a pair of arrows. The constructor wires the views
 * and listeners the same way the quote-view panel does. buildRadioGroup clears the group and then
 * calls createRadioButton for each item in feed order. createAllItem supplies one shared item
 * whose captions all come from the global-all string.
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

import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.listeners.ScrollListener;
import com.evvevik.gui.model.CodeItem;
import com.evvevik.gui.model.NewsFeed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds a horizontally scrolling row of text radio buttons from the items of a news feed
 *
 */
public final class TextRadioPanel implements View.OnTouchListener, ScrollListener{ 
	
	/**
	 * Shared across all panels and created once; createAllItem refreshes its captions on every
	 * call.
	 */
	private static CodeItem allItem = null;
	private static CodeItem placeholderItem = null;
		
	private LayoutInflater inflater;
	private RadioGroup radioGroup;
	/**
	 * Maps each feed item to its button's index; it is cleared and refilled on each rebuild.
	 */
	private HashMap<CodeItem, Short> indexByItem;
	private CustomHorizontalScrollView scrollView;
	private Button leftArrow; 
	private Button rightArrow;
	private Context context;
	
	/**
	 * Constructor
	 * @param context The context
	 * @param root The root view of the page
	 */
	public TextRadioPanel (Context context, View root){
		this.context = context;
		
		indexByItem = new HashMap<CodeItem, Short>();
						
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
	 * Rebuild the whole view in the order of the feed's items
	 */
	public final RadioGroup buildRadioGroup(NewsFeed newsFeed , int languageIndex) {

		if (radioGroup != null){ 
			radioGroup.removeAllViews();
		}
		
		if (indexByItem != null &&
			!indexByItem.isEmpty()){
			
			indexByItem.clear();
		}

		short position = 0;

		RadioButton radioButton;
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(10, 0, 10, 0);
		params.gravity = Gravity.CENTER_VERTICAL;
			 
		// newsFeed must be non-null. Every item is added, so positions match the indices within
		// the group.
		for(CodeItem item : newsFeed.getItems()){
			radioButton = createRadioButton(params , item , languageIndex);
			radioGroup.addView(radioButton);
			indexByItem.put(item , position);
			
			position++;
		}		
		
		return radioGroup;
	}
	
	/*
	 * passing language index to build the correct radiobutton tab
	 */
	private RadioButton createRadioButton( RadioGroup.LayoutParams params , CodeItem item , int languageIndex){
		RadioButton radioButton;
		int radioBtnId = 0;
		String btnCaption = "";
		
		try {
			// The item code becomes the view id when it parses as an integer, so "4002" gives
			// 4002; a null or non-numeric code leaves the id at 0.
			radioBtnId = Integer.parseInt(item.getCode());	
		} 
		catch (Exception e) {}
		
		// Language indexes 0 to 3 pick the matching name, and any other index falls back to
		// English.
		switch(languageIndex){

		case 0: //English
			btnCaption = item.getEnglishName();
			break;
		case 1: //tchinese
			btnCaption = item.getTraditionalChineseName();
			break;
		case 2: //sc
			btnCaption = item.getSimplifiedChineseName();
			break;
		case 3: //th
			btnCaption = item.getThaiName();
			break;
		default:
			btnCaption = item.getEnglishName();
			break;
		}
 
		radioButton = (RadioButton) inflater.inflate(ActivityResources.layout.text_radio_button , null);
		radioButton.setId(radioBtnId);
		radioButton.setLayoutParams(params);
		radioButton.setText(btnCaption);		
		radioButton.setTag(item.getTag());
		return radioButton;
	}
	
	/**
	 * Implement from interface, change the visibility of arrow 
	 */
	@Override
	public final void onScrollChanged(HorizontalScrollView horizontalScrollView) {
		
		//Edge case 1
		View view = horizontalScrollView.getChildAt(horizontalScrollView.getChildCount() - 1);
		// The left arrow hides when the last child's left edge equals the scroll offset, and the
		// right arrow hides when its right edge meets the visible right edge. Only the last branch
		// shows both arrows again.
		if ((view.getLeft() - horizontalScrollView.getScrollX()) == 0){
			leftArrow.setVisibility(View.INVISIBLE);
		}
		//Edge case 2
		else if (view.getRight() == (horizontalScrollView.getScrollX() + horizontalScrollView.getMeasuredWidth())){
			rightArrow.setVisibility(View.INVISIBLE);
		}
		else{
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Listener to the left and right arrow
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		
		// Each touch event moves the row 15 px, left only while it is scrolled past its start.
		// Returning false below leaves the event unconsumed.
		if (view.equals(leftArrow)){
			if (scrollView != null &&
				scrollView.getScrollX() > 0){
				scrollView.scrollTo(scrollView.getScrollX() - 15, scrollView.getScrollY());
			}
		}
		else if (view.equals(rightArrow)){
			// Moves right only while the group's right edge lies beyond scrollX plus the visible
			// width.
			if (scrollView != null &&
				radioGroup.getRight() > (scrollView.getScrollX() + scrollView.getMeasuredWidth())){
				scrollView.scrollTo(scrollView.getScrollX() + 15, scrollView.getScrollY());
			}
		}
		return false;
	}
	
	public static CodeItem createAllItem(Context context){
		// The item is built once with code 4002 and no list, so its button gets id 4002.
		if(null == allItem){
			allItem = new CodeItem();
			allItem.setCode(String.valueOf(4002));
			allItem.setList((ArrayList)null);
		}
		
		// Captions are reset on each call from the context's current string, and every language
		// name gets the same text.
		String allCaption = context.getString(ActivityResources.string.gui_global_all);
		allItem.setEnglishName(allCaption);
		allItem.setTraditionalChineseName(allCaption);
		allItem.setSimplifiedChineseName(allCaption);
		allItem.setThaiName(allCaption);
		
		return allItem;
	}
	
	
}
