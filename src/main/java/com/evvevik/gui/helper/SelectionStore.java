/*
 * Keeps the code of each list row and remembers the checked rows as comma-separated codes under
 * one preference key. buildLabels must run first, because it fills the code list and the
 * code-to-row map that saving and restoring use. saveSelection writes the codes of the checked
 * rows. restoreSelection checks the rows whose saved codes are still in the map. getSavedCodes
 * reads the same key and turns an empty value into "0".
 */
package com.evvevik.gui.helper;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.model.CodeItem;
import com.evvevik.util.common.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class SelectionStore {
	private static ArrayList<String> nameList;
	private static HashMap<String, Integer> indexByName;
	
	public static void restoreSelection(Context context, ListView listView) {
		//check the items saved as comma-separated codes
		String savedShares = PreferenceHelper.getString(context, PrefFileNames.fileName, "CUSTOM_NEWS", "");

		if(!"".equalsIgnoreCase(savedShares)) {
			if(savedShares.indexOf(",") > 0) {
				String[] savedList = savedShares.split(",");
				
				// Only sets checks and never clears them, so rows that are already checked stay
				// checked.
				for(int i=0; i < savedList.length; i++) {
					// Codes that are no longer in the current list are skipped.
					if(indexByName.get(savedList[i]) != null) {
						checkItem(listView, indexByName.get(savedList[i]));
					}
				}
			} else {
				if(indexByName.get(savedShares) != null) {
					checkItem(listView, indexByName.get(savedShares));
				}
			}

		} else {
			// When nothing is saved, every row starts unchecked.
			setAllChecked(listView, false);
		}
		
	}
	
	public static void saveSelection(Context context, ListView listView) {
		String savedShares = "";
		SparseBooleanArray checked = null;
		checked = listView.getCheckedItemPositions();
		
		if(checked != null) {
			int count = listView.getCount();
			int clist = checked.size();

			// Walks the rows in order. For example, with codes "0", "A", "B" and rows 0 and 2
			// checked, the result is "0,B" once the trailing comma is stripped.
			for (int j = 0; j < count; j++) {
				if(checked.get(j, false)) {
					savedShares += nameList.get(j);

					if(clist <= count) {
						savedShares += ",";
					}
				}
			}
		}


		//strip last comma
		if(savedShares.endsWith(",")) savedShares = savedShares.substring(0, savedShares.length()-1);
		
		// An empty string is stored when nothing is checked, and restoreSelection reads that as
		// all rows unchecked.
		PreferenceHelper.putString(context, PrefFileNames.fileName, "CUSTOM_NEWS", savedShares);
	}
	
	public static String[] buildLabels(ArrayList<CodeItem> codeItemList, int labelType) {
		String[] labels = null;
		ArrayList<String> labelList = new ArrayList<String>();
		int count = 0;
		
		// The static structures are cleared and reused, not replaced, so a list already returned
		// by getNameList stays the same object and follows the rebuild.
		if(nameList == null) nameList = new ArrayList<String>();
		else nameList.clear();
		if(indexByName == null) indexByName = new HashMap<String, Integer>();
		else indexByName.clear();
		
		for(CodeItem item : codeItemList) {
			nameList.add(item.getCode());
			// Maps each code to its row position; for a duplicate code the later position wins.
			indexByName.put(item.getCode(), count);
			// labelType picks the language: 0 English, 1 traditional Chinese, 2 simplified
			// Chinese, 3 Thai, and any other value falls back to English.
			switch(labelType) {
	            case 0:
	            	labelList.add(item.getEnglishName());
	                break;
	            case 1:
					labelList.add(item.getTraditionalChineseName());
	                break;
	            case 2:
					labelList.add(item.getSimplifiedChineseName());
	                break;
	            case 3:
					labelList.add(item.getThaiName());
	                break;
	            default:
	            	labelList.add(item.getEnglishName());
	                break;
			}

			count++;
		}
		
		labels = labelList.toArray(new String[0]);
		
		return labels;
	}
	
	public static void setAllChecked(ListView listView, boolean isChecked) {
		if(listView != null) {
			for(int x=0;x < listView.getCount();x++) {
				listView.setItemChecked(x, isChecked);
			}
		}
	}
	
	private static void checkItem(ListView listView, int index) {
		if(listView != null) {
			listView.setItemChecked(index, true);
		}
	}

	/**
	 * Null until buildLabels has run at least once.
	 */
	public static ArrayList<String> getNameList() {
		return nameList;
	}

	public static String getSavedCodes(Context context) {
		String savedShares = PreferenceHelper.getString(context, PrefFileNames.fileName, "CUSTOM_NEWS", "");
		
		if("".equalsIgnoreCase(savedShares)) {
			savedShares = "0";
		} else {
			// Drops a leading "0," entry, so "0,A,B" becomes "A,B"; a lone "0" or "A,0" is
			// returned unchanged.
			if(savedShares.startsWith("0,")) savedShares = savedShares.substring(2);
		}
		
		return savedShares;
	}
}
