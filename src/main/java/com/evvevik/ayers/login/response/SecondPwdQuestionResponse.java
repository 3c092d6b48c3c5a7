/*
 * Reads a second-password question reply from an XML input. The text of each known element is
 * appended, untrimmed, to its own string field, and when the doc_positions element closes, its
 * comma-separated text is also turned into a list of integers. As in the other replies, the
 * constructor resets every field and parses, and startElement sets currentTag from tagMap: NIL for
 * unknown elements, and the attributes of message are passed on. characters picks the field by
 * currentTag, and endElement resets currentTag only for doc_positions.
 */
package com.evvevik.ayers.login.response;

import com.evvevik.ayers.login.XmlResponseBase;
import com.evvevik.ayers.xml.XmlTagName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class SecondPwdQuestionResponse
extends XmlResponseBase {

	private String secondPwdQuestionCode;
	private String docTypeEng;
	private String docTypeBig5;
	private String docTypeGb;
	private String docPositions;
	/**
	 * The list stays empty until the doc_positions element closes, because only endElement fills
	 * it.
	 */
	private ArrayList<Integer> docPositionList;
	private String questionEng;
	private String questionBig5;
	private String questionGb;
	private String docLen;
	
	public SecondPwdQuestionResponse(InputSource is) {
		super(is);
		
		xmlCode = 1404;
		currentTag = SecondPwdQuestionTag.NIL;
		secondPwdQuestionCode = "";
		docTypeEng = "";
		docTypeBig5 = "";
		docTypeGb = "";
		docPositions = "";
		// The list must exist before parse because endElement adds to it while parsing runs.
		docPositionList = new ArrayList<Integer>();
		questionEng = "";
		questionBig5 = "";
		questionGb = "";
		docLen = "";
		
		// A reply that does not parse leaves the type empty, as LoginResponse does.
		try { this.parse(); }
		catch (IOException e) { responseType = ""; }
		catch (SAXException e) { responseType = ""; }
	}

	@Override
	public void initTagMap() {
		if (tagMap == null) {
			tagMap = new HashMap<String, XmlTagName>();
			SecondPwdQuestionTag[] tagName = SecondPwdQuestionTag.values();
			for (SecondPwdQuestionTag tag : tagName) {
				tagMap.put(tag.getTagName(), tag);
			}
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	throws SAXException {
		
		if (tagMap.get(localName) != null) {
			currentTag = tagMap.get(localName);
			
			if (currentTag == SecondPwdQuestionTag.MESSAGE) {
				parseMessageAttributes(uri, attributes);
			}
		} else {
			currentTag = SecondPwdQuestionTag.NIL;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		if (currentTag != null) {
			SecondPwdQuestionTag tag = (SecondPwdQuestionTag)tagMap.get(currentTag.getTagName());
			// Unlike the other replies, the text is not trimmed, so spaces and line breaks inside
			// an element are kept; a value such as " 12" keeps its leading space.
			String value = new String(ch, start, length);
			
			// NIL has no case and there is no default, so text outside known elements is dropped.
			switch (tag) {
			case MESSAGE:
				break;
			case SECOND_PWD_QUESTION_CODE:
				secondPwdQuestionCode += value;
				break;
            case DOC_TYPE_ENG:
            	docTypeEng += value;
            	break;
            case DOC_TYPE_BIG5:
            	docTypeBig5 += value;
            	break;
            case DOC_TYPE_GB:
            	docTypeGb += value;
            	break;
            case DOC_POSITIONS:
            	docPositions += value;
            	break;
            case DOC_LEN:
            	docLen += value;
            	break;
            case QUESTION_ENG:
            	questionEng += value;
            	break;
            case QUESTION_BIG5:
            	questionBig5 += value;
            	break;
            case QUESTION_GB:
            	questionGb += value;
            	break;
			}
		}
	}	

	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (currentTag != null) {
			// currentTag still names the element opened last; the switch acts only when that is
			// doc_positions, so closing any other element leaves currentTag unchanged.
			SecondPwdQuestionTag tag = (SecondPwdQuestionTag)tagMap.get(currentTag.getTagName());
			
			switch (tag) {
			case DOC_POSITIONS:
				// positions arrive as a comma-separated list of numbers
				String[] numbers = docPositions.split(",");
				// Splitting "" yields one empty string, and Integer.valueOf("") would throw, so
				// the length check is what skips an empty element.
				if (numbers != null && docPositions.length() > 0) {
					for (String number : numbers) {
						// For "3,7,12" the list gets 3, 7 and 12; an empty element adds none.
						// Integer.valueOf throws NumberFormatException for any part that is not a
						// bare integer, such as " 7".
						docPositionList.add(Integer.valueOf(number));
					}
				}
				// The text after this closing tag and the closing of the enclosing element belong
				// to no field, so they neither lengthen docPositions nor split it again.
				currentTag = SecondPwdQuestionTag.NIL;
				break;
			}
		}
	}
	
	private enum SecondPwdQuestionTag
	implements XmlTagName {
		NIL(""),
		MESSAGE("message"),
		/**
		 * Each name here is matched against an element's local name in startElement.
		 */
		SECOND_PWD_QUESTION_CODE("second_pwd_question_code"),
		DOC_TYPE_ENG("doc_type_eng"),
		DOC_TYPE_BIG5("doc_type_big5"),
		DOC_TYPE_GB("doc_type_gb"),
		DOC_POSITIONS("doc_positions"),
		DOC_LEN("doc_len"),
		QUESTION_ENG("question_eng"),
		QUESTION_BIG5("question_big5"),
		QUESTION_GB("question_gb");
		
		private String tagName;
		
		private SecondPwdQuestionTag(String tag) {
			tagName = tag;
		}
		
		@Override
		public String getTagName() {
			return tagName;
		}
	}
}
