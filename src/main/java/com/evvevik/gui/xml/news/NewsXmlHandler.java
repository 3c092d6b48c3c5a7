/*
 * SAX handler that builds a NewsFeed of categories and attaches each headline's time-prefixed text
 * to the category whose code it names. Fields carry state between callbacks: the feed from the
 * News tag onward, and the open headline between its start and end tags.
 */
package com.evvevik.gui.xml.news;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.gui.model.CodeItem;
import com.evvevik.gui.model.NewsFeed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the news feed document:
 * {@code <News><Category code=".." en=".." tc=".." sc=".." th=".."/>...</News>}, where each
 * category may be followed by its {@code <Headline code=".." time="..">text</Headline>}s.
 */
public final class NewsXmlHandler extends DefaultHandler
{
	private NewsFeed feed;
	/** The headline being read: its category and "time  " so far, then the text. */
	private CodeItem headlineCategory;
	private StringBuilder headline;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// localName is empty when the parser is not namespace aware, so the qualified name is used
		// then.
		String name = localName.length() > 0 ? localName : qName;

		if ("News".equals(name))
		{
			feed = new NewsFeed();
		}
		else if ("Category".equals(name) && feed != null)
		{
			CodeItem item = new CodeItem();
			item.setCode(attributes.getValue("code"));
			item.setEnglishName(attributes.getValue("en"));
			item.setTraditionalChineseName(attributes.getValue("tc"));
			item.setSimplifiedChineseName(attributes.getValue("sc"));
			item.setThaiName(attributes.getValue("th"));
			feed.getItems().add(item);
		}
		else if ("Headline".equals(name) && feed != null)
		{
			// With no break, the last category with a matching code wins; with no match, the
			// headline is dropped at its end tag.
			for (CodeItem item : feed.getItems())
			{
				if (item.getCode().equals(attributes.getValue("code")))
					headlineCategory = item;
			}
			// For example, time "09:30" starts the text as "09:30  " before the headline's
			// characters are appended.
			headline = new StringBuilder(attributes.getValue("time")).append("  ");
		}
	}

	@Override
	public void characters(char[] text, int start, int length)
	{
		// SAX may split one text run over several calls, so the pieces are appended.
		if (headline != null)
			headline.append(text, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if (headline != null && headlineCategory != null)
			headlineCategory.getHeadlines().add(headline.toString());
		// Any end tag clears the open headline, so later text is not collected.
		headline = null;
		headlineCategory = null;
	}

	/** The feed read; a document without a News element is refused. */
	public NewsFeed getResult() throws ParseException
	{
		if (feed == null)
			throw new ParseException("no News element");

		return feed;
	}
}
