/*
 * Shows the language names from a string array resource as a single-choice list. Every constructor
 * runs the same setup, and refreshAdapter reloads the names through a new adapter.
 */
package com.evvevik.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvevik.gui.activity.ActivityResources;

/**
 * Single-choice list of the available languages
 *
 */
public class LanguageTypeListView extends ListView {

	public LanguageTypeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupAdapter(context) ;
	}

	public LanguageTypeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupAdapter(context) ;
	}

	public LanguageTypeListView(Context context) {
		super(context);
		setupAdapter(context) ;
	}

	/**
	 * Set style
	 */
	private void setupAdapter(Context context){
		setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A transparent cache color hint keeps the list's background visible while scrolling.
		setCacheColorHint(0x00000000) ;

		//Setup the adapter
		String [] languages = getResources().getStringArray(ActivityResources.array.languages);
		ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, languages);
		adapter.setNotifyOnChange(true);
		setAdapter(adapter);
	}

    /*
     * Reload the adapter from the current resources
     */
    public final void refreshAdapter(Context context){

        //Setup the adapter
        String [] languages = getResources().getStringArray(ActivityResources.array.languages);
        // The names are read again from the view's current resources, so a resource configuration
        // change since construction shows up in the new list.
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, languages);
        adapter.setNotifyOnChange(true);
        setAdapter(adapter);
    }
}
