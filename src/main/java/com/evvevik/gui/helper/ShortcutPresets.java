/*
 * Fixed arrays of shortcut ids for several presets, each beginning with 2101 and 2102, plus a
 * lookup that finds a RadioGroup child's position from its view id.
 */
package com.evvevik.gui.helper;

import android.widget.RadioGroup;

public final class ShortcutPresets {
	
	public static final Short[] basePreset = new Short[] {
    	(short)2101,
    	(short)2102
    };
	
	public static final Short[] tradePreset = new Short[] {
    	(short)2101,
    	(short)2102,
    	(short)2,
    	(short)4,
    	(short)5,
    	(short)6,
    	(short)7
    };
	
	public static final Short[] marketPreset = new Short[] {
    	(short)2101,
    	(short)2102,
    	(short)15,
    	(short)17,
    	(short)18,
    	(short)19,
    	(short)20,
    	(short)21
    };

	public static final Short[] quickPreset = new Short[] {
    	(short)2101,
    	(short)2102,
    	(short)19,
    	(short)20,
    	(short)21
    };

	public static final Short[] chartPreset = new Short[] {
    	(short)2101,
    	(short)2102,
    	(short)8,
    	(short)10,
    	(short)11,
    	(short)12,
    	(short)13,
    	(short)14
    };

	public static final Short[] newsPreset = new Short[] {
    	(short)2101,
    	(short)2102,
    	(short)12,
    	(short)13,
    	(short)14
    };

	/**
	 * Scans the children in order and returns the first whose id matches.
	 */
	public static int findChildIndex(RadioGroup radioGroup, int id) {
		if(radioGroup != null) {
			for(int i=0; i < radioGroup.getChildCount(); i++) {
				if(radioGroup.getChildAt(i).getId() == id) return i;
			}
		}
		
		// A null group or an id that no child has also gives 0, so a miss looks the same as a
		// match on the first child.
		return 0;
	}
	
}
