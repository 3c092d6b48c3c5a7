package com.evvevik.tfa.type;

/**
 * The targets a customized style can be applied to.
 */
public enum StyleTarget {
	/**
	 * Keys checked with StyleManager.hasStyle before the matching apply call styles a view.
	 */
	GENERAL_BUTTON, GENERAL_EDITTEXT, GENERAL_BACKGROUND, BROKER_BANNER;
	
}
