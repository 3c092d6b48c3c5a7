/*
 * Plain ArrayAdapter over the given list, each item drawn in the platform's one-text row layout
 * simple_list_item_1.
 */
package com.evvevik.tfa.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The rows of the drop-down list, one text each.
 */
public final class SpinnerAdapter extends ArrayAdapter<String>
{
    public SpinnerAdapter(Context context, ArrayList<String> items)
    {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
