/*
 * Lets parsers with different tag enums be handled through one type that yields each tag's element
 * name.
 */
package com.evvevik.ayers.xml;

/**
 * An element name of a trading reply, implemented by each parser's tag enum.
 */
public interface XmlTagName {
	String getTagName();
}
