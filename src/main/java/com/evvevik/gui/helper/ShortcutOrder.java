/*
 * Splits an ordered array of shortcut ids into the shared primary and secondary lists of
 * ShortcutSelection and answers membership and position queries on them. threshold sets the number
 * of primary slots, and the last slot receives id 12 without consuming an input id.
 */
package com.evvevik.gui.helper;

import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.buttonbar.ShortcutSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class ShortcutOrder {
	/**
	 * Public and mutable: changing it moves the slot that 12 fills and the fallback result of
	 * indexOfPrimary.
	 */
	public static short threshold = 5;
	
	/**
	 * With threshold 5, applyOrder on this array gives primary 2, 4, 11, 13, 12 and secondary 5,
	 * 6, 7, 8, 9, 10.
	 */
	public static final Short[] defaultOrder = new Short[] {
    	(short)2,
    	(short)4,
    	(short)11,
    	(short)13,
    	(short)5,
    	(short)6,
    	(short)7,
    	(short)8,
    	(short)9,
    	(short)10
    };
	
	public static void applyOrder(Short[] array) {
		// Iterates a copy of the array, so the caller's array is left untouched.
		Iterator<Short> iter = new ArrayList<Short>(Arrays.asList(array)).iterator();
		ArrayList<Short> primary = ShortcutSelection.getInstance().getPrimary();
		ArrayList<Short> secondary = ShortcutSelection.getInstance().getSecondary();
		int index = 0;

		if(primary != null && !primary.isEmpty()) primary.clear();
		if(secondary != null && !secondary.isEmpty()) secondary.clear();
		// the last primary slot always holds shortcut 12, the rest go to the secondary list
		while(iter.hasNext()) {
			if(index < threshold-1) {
				Short v = iter.next();
				if(primary != null) primary.add(v);
			} else if(index == threshold-1) {
				if(primary != null) primary.add((short)12);
			} else {
				Short v = iter.next();
				if(secondary != null) secondary.add(v);
			}

			index++;
		}

		// Accounts with any of these three market types get id 3 at the front of the secondary
		// list.
		if(AccountInfo.getInstance().getMarketTypes().contains("MT_A_SHARE") || AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") || AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
			secondary.add(0,(short)3);
		}
	}
	
	public static boolean isPrimary(Short comp) {
		boolean isPrimary = false;

		Iterator<Short> iter = ShortcutSelection.getInstance().getPrimary().iterator();
		while(iter.hasNext()) {
			Short v = iter.next();
			// Compares values, so ids beyond the boxing cache such as 2101 match too.
			if(v.equals(comp)) {
				isPrimary = true;
				break;
			}
		}
		
		return isPrimary;
	}

	public static boolean isSecondary(Short comp) {
		boolean isSecondary = false;

		Iterator<Short> iter = ShortcutSelection.getInstance().getSecondary().iterator();
		while(iter.hasNext()) {
			Short v = iter.next();
			if(v.equals(comp)) {
				isSecondary = true;
				break;
			}
		}
		
		return isSecondary;
	}
	
	public static int indexOfPrimary(Short comp) {
		// When comp is not found, the result is threshold-1, the slot that 12 fills. With
		// threshold 5, both indexOfPrimary(99) and indexOfPrimary(12) give 4.
		int index = threshold-1;
		int counter = 0;
		
		Iterator<Short> iter = ShortcutSelection.getInstance().getPrimary().iterator();
		while(iter.hasNext()) {
			Short v = iter.next();
			if(v.equals(comp)) {
				index = counter;
				break;
			}

			counter++;
		}
		
		return index;
	}
}
