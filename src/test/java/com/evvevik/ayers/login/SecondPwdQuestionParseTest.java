package com.evvevik.ayers.login;

import static org.junit.Assert.assertEquals;

import com.evvevik.ayers.login.response.SecondPwdQuestionResponse;

import java.io.StringReader;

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
}
