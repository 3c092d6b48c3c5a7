/*
 * Checks HtmlEscaper.escape: markup characters become entities, a run of spaces becomes &nbsp;
 * except for its last space, tabs and non-ASCII characters become code-point references, and a
 * lone low surrogate is dropped.
 */
package com.evvevik.ayers.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HtmlEscaperTest {
	@Test
	public void escapesMarkupSpacesAndNonAscii() {
		assertEquals("&lt;a&gt;&amp;b", HtmlEscaper.escape("<a>&b"));
		assertEquals("x&nbsp;&nbsp; y", HtmlEscaper.escape("x   y"));
		assertEquals("&#20013;&#9;&#128512;", HtmlEscaper.escape("\u4e2d\t\ud83d\ude00"));
		assertEquals("ab", HtmlEscaper.escape("a\ude00b"));
	}
}
