/*
 * Holds one news category as a plain bean: a code, an optional list of codes, four localized names
 * and a growing list of headlines. getTag decides what a category button carries, and the list,
 * when set, takes precedence over the code.
 */
package com.evvevik.gui.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * One news category: its code, its name in each language, and optionally the codes it stands
 * for.
 */
public final class CodeItem
{
	private String code;
	/**
	 * Kept as passed in, not copied; while it is null, the code alone is used.
	 */
	private ArrayList<String> list;
	private String englishName;
	private String traditionalChineseName;
	private String simplifiedChineseName;
	private String thaiName;
	/**
	 * Created with the item and never replaced. getHeadlines returns this live list, so callers
	 * add headlines to it directly.
	 */
	private final ArrayList<String> headlines = new ArrayList<String>();

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	/** The codes this item stands for; null when it stands for its own code. */
	public void setList(ArrayList<String> list)
	{
		this.list = list;
	}

	/** What a button of this item carries: the comma-joined list, or else the code. */
	public Object getTag()
	{
		// For example, a list of "1" and "2" gives "1,2".
		return list == null ? code : TextUtils.join(",", list);
	}

	public String getEnglishName()
	{
		return englishName;
	}

	public void setEnglishName(String name)
	{
		this.englishName = name;
	}

	public String getTraditionalChineseName()
	{
		return traditionalChineseName;
	}

	public void setTraditionalChineseName(String name)
	{
		this.traditionalChineseName = name;
	}

	public String getSimplifiedChineseName()
	{
		return simplifiedChineseName;
	}

	public void setSimplifiedChineseName(String name)
	{
		this.simplifiedChineseName = name;
	}

	public String getThaiName()
	{
		return thaiName;
	}

	public void setThaiName(String name)
	{
		this.thaiName = name;
	}

	/** The category's news headlines, "time  text" each, newest last. */
	public ArrayList<String> getHeadlines()
	{
		return headlines;
	}
}
