/*
 * Builds one sliding drawer per process from a layout that holds a checkable list, a select-all
 * button and a save button, and keeps it as a singleton. Taps on rows keep row 0, whose code is
 * "0", in step with the other rows. Checking row 0 checks every row, and row 0 stays checked only
 * while all other rows are checked. Save hands the checked rows to SelectionStore and closes the
 * drawer. SelectionStore.buildLabels must have run first, so that its name list matches the list
 * rows by position.
 */
package com.evvevik.gui.buttonbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.helper.SelectionStore;

public final class QuickDrawer implements OnClickListener, OnItemClickListener {
	private static QuickDrawer instance = null;
	private Context context = null;
	private SlidingDrawer drawer = null;
	private TextView titleView = null;
	private ListView listView = null;
	private Button selectAllButton = null;
	private Button saveButton = null;
	

	/**
	 * The context from the first call is kept, and later calls return the same drawer whatever
	 * context they pass.
	 */
	public static QuickDrawer getInstance(Context context) {
        if (instance == null) {
            instance = new QuickDrawer(context);
        }
        return instance;
    }
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean bChecked = true;
		// Row 0 acts as "all": its new checked state is copied to every row, including itself.
		if("0".equalsIgnoreCase(SelectionStore.getNameList().get(position))) {
			SelectionStore.setAllChecked(listView, listView.getCheckedItemPositions().get(position));
		} else {
			if(listView.getCheckedItemPositions().get(position)) {
				// Starts at 1 to skip row 0. With rows 1 to 3 all checked, row 0 turns on;
				// unchecking row 2 later turns it off through the else branch.
				for(int i=1; i < listView.getCount(); i++) {
					if(!listView.getCheckedItemPositions().get(i)) {
						bChecked = false;
						break;
					}
				}
			} else {
				bChecked = false;
			}

			listView.setItemChecked(0, bChecked);
		}
	}

	@Override
	public final void onClick(View view) {
		if(view == saveButton) {
			SelectionStore.saveSelection(context, listView);
			drawer.animateClose();
		} else if(view == selectAllButton) {
			SelectionStore.setAllChecked(listView, true);
		}
	}


	/**
	 * Re-reads the title and save label from the kept context's resources and skips any view the
	 * layout did not supply.
	 */
	public final void refreshLabels() {
		if(titleView != null) {
			titleView.setText(context.getResources().getText(ActivityResources.string.drawerTitle));
		}
		
		if(saveButton != null) {
			saveButton.setText(context.getResources().getText(ActivityResources.string.saveLabel));
		}
	}
	

	private QuickDrawer(Context ctx) {
		this.context = ctx;
		LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so nothing is attached here; callers reach the views through
		// getDrawer and getListView.
		View view = inflater.inflate(ActivityResources.layout.quickDrawer, null);

		drawer = (SlidingDrawer)view.findViewById(ActivityResources.id.drawer);
		selectAllButton = (Button)view.findViewById(ActivityResources.id.selectAllButton);
		selectAllButton.setOnClickListener(this);
		titleView = (TextView)view.findViewById(ActivityResources.id.title);
		listView = (ListView)view.findViewById(ActivityResources.id.list);
		listView.setOnItemClickListener(this);
		saveButton = (Button)view.findViewById(ActivityResources.id.saveButton);
		saveButton.setOnClickListener(this);
		
	}

	public final SlidingDrawer getDrawer() {
		return drawer;
	}

	public final ListView getListView() {
		return listView;
	}

}
