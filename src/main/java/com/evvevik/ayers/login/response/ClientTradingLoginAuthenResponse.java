/*
 * Reads a login authentication reply from an XML input and keeps the text of each known element in
 * its own string field, with boolean and enum getters over some of them. The constructor resets
 * every field to "" and then parses. During parsing, startElement maps each element's local name
 * through tagMap to a ClientAuthTag and stores it in currentTag, and characters appends the
 * trimmed text to the field that currentTag selects. The attributes of a message element go to
 * parseMessageAttributes instead of a field, and elements missing from the enum switch currentTag
 * to NIL, whose text is dropped.
 */
package com.evvevik.ayers.login.response;

import com.evvevik.ayers.type.TwoFactorMode;
import com.evvevik.ayers.login.XmlResponseBase;
import com.evvevik.ayers.xml.XmlTagName;

import java.io.IOException;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Each instance parses in its constructor, so every getter returns what was read at that time.
 * tagMap, currentTag, responseType and responseMsgNum are not declared here and come from
 * XmlResponseBase.
 */
public final class ClientTradingLoginAuthenResponse
extends XmlResponseBase {

	/**
	 * Each of these fields holds the joined text of one element of ClientAuthTag and is never null
	 * once the constructor returns.
	 */
	private String clientAccCode;
	private String clientAccName;
	private String enableInternetTrading;
	private String enableIvrTrading;
	private String enableMobileTrading;
	private String alertChangePwd;
	private String forceChangePwd;
	private String pwdExpiryDate;
	private String lastLoginTime;
	private String rtquotes;
	private String rtquotesUser;
	private String rtquotesPwd;
	private String clientAccType;
	
	//Two-factor authentication
	private String twoFactorMode;
	private String restrictActivationSetup;
	private String secondPwdHints;
	private String randomCode;
	private String swtokenActivate;
	private String swtokenActivationDate;
	private String swtokenActivateExpiryDate;
	
	public ClientTradingLoginAuthenResponse(InputSource is) {
		super(is);
		
		xmlCode = 1101;
		// Starting at NIL means any text before the first known element is ignored rather than
		// stored in a field.
		currentTag = ClientAuthTag.NIL;
		// Fields start as "" because characters appends with +=, and appending to a null String
		// would give text that begins with "null".
		clientAccCode = "";
		clientAccName = "";
		enableInternetTrading = "";
		enableIvrTrading = "";
		enableMobileTrading = "";
		alertChangePwd = "";
		forceChangePwd = "";
		pwdExpiryDate = "";
		lastLoginTime = "";
		rtquotes = "";
		rtquotesUser = "";
		rtquotesPwd = "";
		clientAccType = "";

		//Two-factor authentication
		twoFactorMode = "";
		restrictActivationSetup = "";
		secondPwdHints = "";
		randomCode = "";
		swtokenActivate = "";
		swtokenActivationDate = "";
		swtokenActivateExpiryDate = "";
		
		// Parsing must come after the fields are reset. A bad reply leaves each field with the text
		// read before the error, or "", and the type empty, as LoginResponse does.
		try { this.parse(); }
		catch (IOException e) { responseType = ""; }
		catch (SAXException e) { responseType = ""; }
	}

	@Override
	public void initTagMap() {
		// The map is built only while tagMap is null, so repeated calls keep the first map.
		if (tagMap == null) {
			tagMap = new HashMap<String, XmlTagName>();
			ClientAuthTag[] tagName = ClientAuthTag.values();
			for (ClientAuthTag tag : tagName) {
				// Keys are the element local names, including "" for NIL, so every value
				// currentTag can take has an entry and the lookup in characters finds it.
				tagMap.put(tag.getTagName(), tag);
			}
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	throws SAXException {
		
		if (tagMap.get(localName) != null) {
			currentTag = tagMap.get(localName);
			
			if (currentTag == ClientAuthTag.MESSAGE) {
				parseMessageAttributes(uri, attributes);
			}
		} else {
			// An unknown element resets currentTag so its text is not appended to the field of the
			// element read before it.
			currentTag = ClientAuthTag.NIL;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		if (currentTag != null) {
			// The lookup by name returns the same constant as currentTag; the cast is needed
			// because tagMap holds XmlTagName values.
			ClientAuthTag tag = (ClientAuthTag)tagMap.get(currentTag.getTagName());
			// Trimming keeps the indentation between elements from being added to a field, but it
			// also trims each chunk separately: text delivered as "AB " and then "CD" is stored as
			// "ABCD".
			String value = new String(ch, start, length).trim();
			
			// NIL has no case and there is no default, so its text is dropped.
			switch (tag) {
			case MESSAGE:
				break;
			case CLIENT_ACC_CODE:
				// The += joins text that SAX hands over in several calls for one element.
				clientAccCode += value;
				break;
			case CLIENT_ACC_NAME:
				clientAccName += value;
				break;
            case ENABLE_INTERNET_TRADING:
            	enableInternetTrading += value;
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
            //Two-factor authentication
            case TWO_FACTOR_MODE:
            	twoFactorMode += value;
            	break;
            case RESTRICT_ACTIVATION_SETUP:
            	restrictActivationSetup += value;
            	break;
            case SECOND_PWD_HINTS:
            	secondPwdHints += value;
            	break;
            case RANDOM_CODE:
            	randomCode += value;
            	break;
            case SWTOKEN_ACTIVATE:
            	swtokenActivate += value;
            	break;
            case SWTOKEN_ACTIVATION_DATE:
            	swtokenActivationDate += value;
            	break;
            case SWTOKEN_ACTIVATE_EXPIRY_DATE:
            	swtokenActivateExpiryDate += value;
            	break;
			}
		}
	}	

	public String getClientAccCode() {
		return clientAccCode;
	}

	public boolean isAlertChangePwd() {
		// A case-insensitive match, so "TRUE" gives true, while "yes" or an empty value gives
		// false.
		return alertChangePwd != null
		&& alertChangePwd.equalsIgnoreCase("true");
	}

	public boolean isForceChangePwd() {
		return forceChangePwd != null
		&& forceChangePwd.equalsIgnoreCase("true");
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getRtquotesUser() {
		return rtquotesUser;
	}
	
	public TwoFactorMode getTwoFactorMode() {
		 // Any exception thrown by TwoFactorMode.fromValue is swallowed and null is returned, so
		 // callers must handle null for a value it rejects.
		 TwoFactorMode mode = null;
		 try {
			 mode = TwoFactorMode.fromValue(twoFactorMode);
		 }
		 catch (Exception e) { }
		 return mode;
	}

	public boolean isRestrictActivationSetup() {
		// The literal comes first, so this check also returns false for null.
		return "true".equalsIgnoreCase(restrictActivationSetup);
	}

	public String getSecondPwdHints() {
		return secondPwdHints;
	}

	public String getRandomCode() {
		return randomCode;
	}

	public boolean isSwtokenActivate() {
		// Only "Y" or "y" gives true; "YES" or "" gives false.
		return "Y".equalsIgnoreCase(swtokenActivate);
	}

	public String getSwtokenActivationDate() {
		return swtokenActivationDate;
	}

	public String getSwtokenActivateExpiryDate() {
		return swtokenActivateExpiryDate;
	}

	@Override
	public String toString() {
		// The result lists the account, trading-flag, password-date, login-time and quote fields
		// plus responseType and responseMsgNum; clientAccType and the two-factor fields are not
		// included.
		StringBuilder builder = new StringBuilder();
		builder.append("ClientTradingLoginAuthenResponse [clientAccCode=");
		builder.append(clientAccCode);
		builder.append(", clientAccName=");
		builder.append(clientAccName);
		builder.append(", enableInternetTrading=");
		builder.append(enableInternetTrading);
		builder.append(", enableIvrTrading=");
		builder.append(enableIvrTrading);
		builder.append(", enableMobileTrading=");
		builder.append(enableMobileTrading);
		builder.append(", alertChangePwd=");
		builder.append(alertChangePwd);
		builder.append(", forceChangePwd=");
		builder.append(forceChangePwd);
		builder.append(", pwdExpiryDate=");
		builder.append(pwdExpiryDate);
		builder.append(", lastLoginTime=");
		builder.append(lastLoginTime);
		builder.append(", rtquotes=");
		builder.append(rtquotes);
		builder.append(", rtquotesUser=");
		builder.append(rtquotesUser);
		builder.append(", rtquotesPwd=");
		builder.append(rtquotesPwd);
		builder.append(", responseType=");
		builder.append(responseType);
		builder.append(", responseMsgNum=");
		builder.append(responseMsgNum);
		builder.append("]");
		return builder.toString();
	}

	private enum ClientAuthTag
	implements XmlTagName {
		/**
		 * The empty name makes NIL a key in tagMap.
		 */
		NIL(""),
		MESSAGE("message"),
		CLIENT_ACC_CODE("client_acc_code"),
		CLIENT_ACC_NAME("client_acc_name"),
		ENABLE_INTERNET_TRADING("enable_internet_trading"),
		ENABLE_IVR_TRADING("enable_ivr_trading"),
		ENABLE_MOBILE_TRADING("enable_mobile_trading"),
		ALERT_CHANGE_PWD("alert_change_pwd"),
		FORCE_CHANGE_PWD("force_change_pwd"),
		PWD_EXPIRY_DATE("pwd_expiry_date"),
		LAST_LOGIN_TIME("last_login_time"),
		RTQUOTES("rtquotes"),
		RTQUOTES_USER("rtquotes_user"),
		RTQUOTES_PWD("rtquotes_pwd"),
		CLIENT_ACC_TYPE("client_acc_type"),
		
		//Two-factor authentication
		TWO_FACTOR_MODE("two_factor_mode"),
		RESTRICT_ACTIVATION_SETUP("restrict_activation_setup"),
		SECOND_PWD_HINTS("second_pwd_hints"),
		RANDOM_CODE("random_code"),
		SWTOKEN_ACTIVATE("swtoken_activate"),
		SWTOKEN_ACTIVATION_DATE("swtoken_activation_date"),
		SWTOKEN_ACTIVATE_EXPIRY_DATE("swtoken_activate_expiry_date");
		
		private String tagName;
		
		private ClientAuthTag(String tag) {
			tagName = tag;
		}
		
		@Override
		public String getTagName() {
			return tagName;
		}
	}
}
