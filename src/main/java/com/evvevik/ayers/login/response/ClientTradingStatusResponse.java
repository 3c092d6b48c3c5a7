/*
 * Reads a client trading status reply from an XML input into string fields, the same way the login
 * reply does. The constructor resets each field to "" and parses. startElement turns each
 * element's local name into a ClientTradingTag through tagMap, and characters appends the trimmed
 * text to that tag's field. The attributes of the message element are passed to
 * parseMessageAttributes, and any element not in the enum sets currentTag to NIL so its text is
 * dropped. Only the account code, the quote user and the two password flags have getters.
 */
package com.evvevik.ayers.login.response;

import com.evvevik.ayers.login.XmlResponseBase;
import com.evvevik.ayers.xml.XmlTagName;

import java.io.IOException;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class ClientTradingStatusResponse
extends XmlResponseBase {

	private String clientAccCode;
	private String clientAccName;
	private String enableInternetTrading;
	private String enableIvrTrading;
	private String enableMobileTrading;
	private String enableMangoTrading;
	private String alertChangePwd;
	private String forceChangePwd;
	private String pwdExpiryDate;
	private String lastLoginTime;
	private String rtquotes;
	private String rtquotesUser;
	private String rtquotesPwd;
	private String gtsxAcc;
	private String clientAccType;
	
	public ClientTradingStatusResponse(InputSource is) {
		super(is);
		
		xmlCode = 1103;
		currentTag = ClientTradingTag.NIL;
		// Every field starts as "" so that the += in characters never works on null.
		clientAccCode = "";
		clientAccName = "";
		enableInternetTrading = "";
		enableIvrTrading = "";
		enableMangoTrading = "";
		enableMobileTrading = "";
		alertChangePwd = "";
		forceChangePwd = "";
		pwdExpiryDate = "";
		lastLoginTime = "";
		rtquotes = "";
		rtquotesUser = "";
		rtquotesPwd = "";
		gtsxAcc = "";
		clientAccType = "";
		
		// On an IO or SAX failure fields keep the text read before the error, or "", and the type
		// is left empty, as LoginResponse does.
		try { this.parse(); }
		catch (IOException e) { responseType = ""; }
		catch (SAXException e) { responseType = ""; }
	}

	@Override
	public void initTagMap() {
		// The map is filled only once, while tagMap is still null.
		if (tagMap == null) {
			tagMap = new HashMap<String, XmlTagName>();
			ClientTradingTag[] tagName = ClientTradingTag.values();
			for (ClientTradingTag tag : tagName) {
				tagMap.put(tag.getTagName(), tag);
			}
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	throws SAXException {
		
		// Matching is on localName; an element that has no entry sets NIL so that its text is not
		// added to the field of the previous element.
		if (tagMap.get(localName) != null) {
			currentTag = tagMap.get(localName);
			
			if (currentTag == ClientTradingTag.MESSAGE) {
				parseMessageAttributes(uri, attributes);
			}
		} else {
			currentTag = ClientTradingTag.NIL;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		if (currentTag != null) {
			// The lookup by name yields the same constant as currentTag; the cast narrows the
			// XmlTagName stored in the map.
			ClientTradingTag tag = (ClientTradingTag)tagMap.get(currentTag.getTagName());
			// Trimming each chunk keeps line breaks and indentation between elements from reaching
			// a field.
			String value = new String(ch, start, length).trim();
			
			switch (tag) {
			// NIL and MESSAGE share the break, so text outside known elements and the message
			// element's own text are both discarded.
			case NIL:
			case MESSAGE:
				break;
			case CLIENT_ACC_CODE:
				clientAccCode += value;
				break;
			case CLIENT_ACC_NAME:
				clientAccName += value;
				break;
            case ENABLE_INTERNET_TRADING:
            	enableInternetTrading += value;
            	break;
            case ENABLE_MANGO_TRADING:
            	enableMangoTrading += value;
            	break;
            case ENABLE_IVR_TRADING:
            	enableIvrTrading += value;
            	break;
            case ENABLE_MOBILE_TRADING:
            	enableMobileTrading += value;
            	break;
            case ALERT_CHANGE_PWD:
            	alertChangePwd += value;
            	break;
            case FORCE_CHANGE_PWD:
            	forceChangePwd += value;
            	break;
            case PWD_EXPIRY_DATE:
            	pwdExpiryDate += value;
            	break;
            case LAST_LOGIN_TIME:
            	lastLoginTime += value;
            	break;
            case RTQUOTES:
            	rtquotes += value;
            	break;
            case RTQUOTES_USER:
            	rtquotesUser += value;
            	break;
            case RTQUOTES_PWD:
            	rtquotesPwd += value;
            	break;
            case CLIENT_ACC_TYPE:
            	clientAccType += value;
            	break;
			}
		}
	}	

	public String getClientAccCode() {
		return clientAccCode;
	}

	public boolean isAlertChangePwd() {
		// The literal comes first, so this check also returns false for null; "True" gives true,
		// while "" or "false" gives false.
		return "true".equalsIgnoreCase(alertChangePwd);
	}

	public boolean isForceChangePwd() {
		return "true".equalsIgnoreCase(forceChangePwd);
	}

	public String getRtquotesUser() {
		return rtquotesUser;
	}
	
	private enum ClientTradingTag
	implements XmlTagName {
		NIL(""),
		MESSAGE("message"),
		CLIENT_ACC_CODE("client_acc_code"),
		CLIENT_ACC_NAME("client_acc_name"),
		ENABLE_INTERNET_TRADING("enable_internet_trading"),
		ENABLE_MANGO_TRADING("enable_mango_trading"),
		ENABLE_MOBILE_TRADING("enable_mobile_trading"),
		ENABLE_IVR_TRADING("enable_ivr_trading"),
		RTQUOTES("rtquotes"),
		RTQUOTES_USER("rtquotes_user"),
		/**
		 * The password field is filled from an element named quotes_pwd, so changing this string
		 * changes which element is read into rtquotesPwd.
		 */
		RTQUOTES_PWD("quotes_pwd"),
		ALERT_CHANGE_PWD("alert_change_pwd"),
		FORCE_CHANGE_PWD("force_change_pwd"),
		PWD_EXPIRY_DATE("pwd_expiry_date"),
		LAST_LOGIN_TIME("last_login_time"),
		GTSX_ACC("gtsx_acc"),
		CLIENT_ACC_TYPE("client_acc_type");
		
		private String tagName;
		
		private ClientTradingTag(String tag) {
			tagName = tag;
		}
		
		@Override
		public String getTagName() {
			return tagName;
		}
	}
}
