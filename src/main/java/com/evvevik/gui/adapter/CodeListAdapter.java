package com.evvevik.gui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.helper.SelectionStore;
import com.evvevik.gui.model.CodeItem;
import com.evvevik.gui.model.StockItem;

import java.util.ArrayList;

/**
 * Adapter showing a list of labels, tagging each row's text view with the
 * code(s) it stands for.
 */
public final class CodeListAdapter extends ArrayAdapter<String> {

	/**
	 * Kept for the saved-codes lookup in getView.
	 */
	private Context context = null;
	private ArrayList<StockItem> items = null;
	private ArrayList<CodeItem> codes = null;
	private int layoutResId = 0;
	private LayoutInflater inflater = null;
	private String[] labels = null;

	/**
	 * ViewHolder: Utility class for views in list rows.
	 */
	public static final class ViewHolder {
		/**
		 * Text label of the row.
		 */
		TextView textView;

	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the application context
	 * @param resource
	 *            the resource ID for a layout file containing a TextView to use
	 *            when instantiating views.
	 * @param textViewResourceId
	 *            the labels to display, one per row
	 * @param items
	 *            list of stock items
	 */
	public CodeListAdapter(final Context context, final int resource, final String[] textViewResourceId, final ArrayList<StockItem> items) {
		// ArrayAdapter sizes the list from the labels array, so items must hold at least as many
		// entries as there are labels.
		super(context, resource, textViewResourceId);
		this.context = context;
		this.items = items;
		this.codes = null;
		this.layoutResId = resource;
		this.inflater = LayoutInflater.from(context);
		this.labels = textViewResourceId;
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the application context
	 * @param resource
	 *            the resource ID for a layout file containing a TextView to use
	 *            when instantiating views.
	 * @param codes
	 *            list of code items
	 * @param textViewResourceId
	 *            the labels to display, one per row
	 */
	public CodeListAdapter(final Context context, final int resource, final ArrayList<CodeItem> codes, final String[] textViewResourceId) {
		// Only the argument order tells this constructor from the other one. Here codes must cover
		// every label position.
		super(context, resource, textViewResourceId);
		this.context = context;
		this.items = null;
		this.codes = codes;
		this.layoutResId = resource;
		this.inflater = LayoutInflater.from(context);
		this.labels = textViewResourceId;
	}

	/**
	 * Get the View that displays the data at a specified position in the data
	 * set. Use a ViewHolder for better performance.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible. If not null, it is a list
	 *            row view which can be recycled.
	 * @param parent
	 *            The parent that this view will eventually be attached to.
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			// A null root means the row layout's own layout parameters are dropped and the list
			// supplies its defaults.
			convertView = inflater.inflate(layoutResId, null);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// A recycled view without a holder tag gets one built here, so later binds skip
		// findViewById.
		if (holder == null) {
			holder = new ViewHolder();

			holder.textView = (TextView) convertView.findViewById(ActivityResources.id.itemText);
			convertView.setTag(holder);
		}
		// items wins if both lists are set. With neither, the tag keeps whatever a recycled row
		// last held.
		if (items != null) {
			// Bind the data efficiently with the holder.
			final StockItem item = items.get(position);
			holder.textView.setTag(item.getCode());
		} else if (codes != null) {
			final CodeItem item = codes.get(position);
			// Example: codes 0, 1, 2, 4002, 9001 tag the "0" row with "1,2". A 9001 row still gets
			// its own code as its tag.
			if ("0".equalsIgnoreCase(item.getCode())) {
				// code 0: comma-separated list of all other regular codes
				String mStr = "";
				for (int i = 0; i < codes.size(); i++) {
					final String mCode = codes.get(i).getCode();
					if (!"0".equalsIgnoreCase(mCode) && !String.valueOf(4002).equalsIgnoreCase(mCode) && !String.valueOf(9001).equalsIgnoreCase(mCode)) {
						if (mStr.length() > 0) {
							mStr = mStr + ",";
						}
						mStr = mStr + mCode;
					}
				}
				holder.textView.setTag(mStr);
				// code 4002: saved codes
			} else if (String.valueOf(4002).equalsIgnoreCase(item.getCode())) {
				// Read again on every bind of this row.
				holder.textView.setTag(SelectionStore.getSavedCodes(this.context));
			} else {
				// Use default
				holder.textView.setTag(item.getCode());
			}

		}
		
		// Text, size and colour are reset on every bind because the view may be recycled from
		// another row.
		holder.textView.setText(labels[position]);
		holder.textView.setTextSize(15f);
		holder.textView.setTextColor(Color.BLACK);

		return convertView;
	}

}
