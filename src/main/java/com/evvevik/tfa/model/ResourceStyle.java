package com.evvevik.tfa.model;

import android.content.res.ColorStateList;

import com.evvevik.tfa.type.ResourceKind;

/**
 * A wrapper class that holds resource IDs for the style overriding.
 * Integer values passed as resource IDs, not as pure integers. 
 * The type (kind) of resource are also indicated, 
 * cause one resource ID can refer to different types of resources.
 */
public final class ResourceStyle {
	private boolean enabled = false;
	
	/**
	 * Each setter records the ResourceKind and raises its Set flag, so callers check isColorSet or
	 * isDrawableSet instead of comparing ids to -1.
	 */
	private boolean colorSet = false;
	private boolean drawableSet = false;
	private boolean tinted = false;
	private ResourceKind drawableType = null;
	/**
	 * -1 marks an id that was never set.
	 */
	private int drawableRes = -1;
	
	private int textColorRes = -1;
	
	private ResourceKind textType = null;
	private int textRes = -1;
	
	private int hintRes = -1;
	private int hintColorRes = -1;
	
	private ResourceKind colorType = null;
	private int colorRes = -1;
	private ColorStateList colorStateList = null;
	
	public final int getDrawableRes() {
		return drawableRes;
	}
	
	/**
	 * Set the resource ID for drawable type of resources.
	 * 
	 * @param id The Integer representation of the resource ID.
	 * @return The ResourceStyle object holds the resource ID for the style overriding. 
	 */
	public final ResourceStyle setDrawableRes(int id) {
		// Setters return this so calls chain, e.g. new
		// ResourceStyle().setDrawableRes(d).setColorRes(c).
		this.drawableType = ResourceKind.DRAWABLE;
		this.drawableRes = id;
		this.drawableSet = true;
		
		return this;
	}
	
	public final int getTextColorRes() {
		return this.textColorRes;
	}
	
	public final boolean isDrawableSet() {
		return drawableSet;
	}
	
	public final int getColorRes() {
		return colorRes;
	}
	
	/**
	 * Set the color resource ID.
	 * 
	 * @param id The Integer representation of the resource ID.
	 * @return The ResourceStyle object holds the resource ID for the style overriding. 
	 */
	public final ResourceStyle setColorRes(int id) {
		// Color and drawable settings are independent; setting one leaves the other's flag and id
		// untouched.
		this.colorType = ResourceKind.COLOR;
		this.colorRes = id;
		this.colorSet = true;
		
		return this;
	}
	
	public final boolean isColorSet() {
		return colorSet;
	}
	
	public final ResourceKind getDrawableType() {
		return drawableType;
	}
	
	public final ResourceKind getColorType() {
		return colorType;
	}
	
	public final ColorStateList getColorStateList() {
		return this.colorStateList;
	}
	
}
