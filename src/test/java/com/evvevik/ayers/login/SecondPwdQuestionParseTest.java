/*
 * Checks that SecondPwdQuestionResponse, built straight from an XML InputSource, reads a 1404
 * reply: its type and message number, and its list of positions, which is read through reflection
 * whatever the element order, surrounding whitespace or emptiness.
 */
package com.evvevik.ayers.login;

import static org.junit.Assert.assertEquals;

import com.evvevik.ayers.login.response.SecondPwdQuestionResponse;

import java.io.StringReader;
import java.lang.reflect.Field;

import org.junit.Test;
import org.xml.sax.InputSource;

public class SecondPwdQuestionParseTest {
	@Test
	public void parsesAReply1404() {
		SecondPwdQuestionResponse reply = new SecondPwdQuestionResponse(new InputSource(new StringReader(
				"<message type=\"response\" msgnum=\"1404\"><second_pwd_question_code>Q1</second_pwd_question_code>"
				+ "<doc_type_eng>ID card</doc_type_eng><doc_positions>3,7,12</doc_positions><doc_len>8</doc_len>"
				+ "<question_eng>Digits of your ID</question_eng></message>")));
		assertEquals("response", reply.responseType);
		assertEquals("1404", reply.responseMsgNum);
	}

	/** The positions last, indented or empty: each number once, and the reply read. */
	@Test
	public void readsEachPositionOnce() throws Exception {
		assertEquals("[3, 7, 12]", positions("<message type=\"response\" msgnum=\"1404\"><doc_len>8</doc_len><doc_positions>3,7,12</doc_positions></message>"));
		assertEquals("[3, 7, 12]", positions("<message type=\"response\" msgnum=\"1404\">\n\t<doc_positions>3,7,12</doc_positions>\n</message>"));
		// An empty doc_positions element must give no entries at all, not one blank entry.
		assertEquals("[]", positions("<message type=\"response\" msgnum=\"1404\"><doc_positions></doc_positions><doc_len>0</doc_len></message>"));
	}

	/**
	 * Parses the reply and returns the docPositionList field as String.valueOf renders it, so a
	 * list prints as [3, 7, 12] and an empty one as [].
	 */
	private static String positions(String reply) throws Exception {
		Field list = SecondPwdQuestionResponse.class.getDeclaredField("docPositionList");
		list.setAccessible(true);
		return String.valueOf(list.get(new SecondPwdQuestionResponse(new InputSource(new StringReader(reply)))));
	}
}
