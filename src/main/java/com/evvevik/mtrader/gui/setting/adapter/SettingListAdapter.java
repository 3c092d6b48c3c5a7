/*
 * Adapter for a settings list whose row count and texts come from labels. Each row shows
 * labels[position], and when items is given, its label view is also tagged with that item's id as
 * an Integer. Rows are recycled, and a ViewHolder kept in each row's tag means the label view is
 * looked up only once per row view.
 */
package com.evvevik.mtrader.gui.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvevik.model.ListItemData;
import com.evvevik.mtrader.gui.resources.settings.WidgetIds;

import java.util.ArrayList;

public final class SettingListAdapter extends ArrayAdapter<String> {
	private ArrayList<? extends ListItemData> items;
	private int rowLayoutRes;
	private LayoutInflater inflater;
	private String[] labels;

	public SettingListAdapter(Context context, int rowLayoutRes, String[] labels, ArrayList<? extends ListItemData> items) {
		super(context, rowLayoutRes, labels);
		this.items = items;
		this.rowLayoutRes = rowLayoutRes;
		this.inflater = LayoutInflater.from(context);
		this.labels = labels;
	}
  
  	@Override
  	public final View getView(int position, View convertView, ViewGroup parent) {
	  	View cView = convertView;
	  	ViewHolder viewHolder;
		if (cView == null) {
			cView = inflater.inflate(rowLayoutRes, null);	      
		}
	  
		// This is checked separately from convertView being null, so a recycled view that lacks a
		// holder also gets one.
		viewHolder = (ViewHolder)cView.getTag();
		if (viewHolder == null) {
	  		viewHolder = new ViewHolder();
			viewHolder.labelView = (TextView)cView.findViewById(WidgetIds.settingLabel);
			cView.setTag(viewHolder);
      	}
      
      	// When items is non-null it needs at least labels.length entries, since positions run over
      	// labels.
      	if (items != null) {
	      	final ListItemData item = items.get(position);
	      	
	      	viewHolder.labelView.setTag(Integer.valueOf(item.getId()));
		}      
      
		viewHolder.labelView.setText(labels[position]);
		  
		return cView;
	}
  
  	public static final class ViewHolder {
		TextView labelView;
  	}
  
}
