/*
 * Central settings read by the auth screens: fixed defaults such as a retry count of 4, a mask
 * character '*', a PIN length of 3 and a 15-minute timeout, plus per-method flags and string
 * values set from outside. The token screen reads the site id, key, return action, package name,
 * bic and source app to build and launch its request; each is null until its setter runs. Two
 * static helpers pick the resend dialog title and message from string resources by auth method.
 */
package com.evvevik.tfa.settings;

import android.app.Activity;

import com.evvevik.southchina.R;
import com.evvevik.tfa.type.AuthMethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One eagerly created instance holds the settings for all auth screens. Per-method flags read as
 * false when unset, except resend, which is allowed until disableResend is called for the method.
 */
public final class TfaConfig
{
    private static final TfaConfig instance = new TfaConfig();
    
    public static TfaConfig getInstance()
    {
        return instance;
    }
    
    /**
     * Only disableResend writes here, and it always stores false; a missing key is what makes
     * isResendAllowed return true.
     */
    private HashMap<AuthMethod, Boolean> resendAllowed  = new HashMap<AuthMethod, Boolean>();
    private HashMap<AuthMethod, Boolean> verifyRequired = new HashMap<AuthMethod, Boolean>();
    
    private int retryCount  = 4;
    private char maskChar   = '*';
    private int pinLength   = 3;
    private String placeholder       = "";
    private ArrayList<Integer> allowedLengths = new ArrayList<Integer>();
    
    private int maxAttempts    = 7;
    /**
     * 15 * 60 * 1000 = 900,000 ms; the product fits in int before it is widened to long.
     */
    private long timeoutMillis = 15 * 60 * 1000;
    private ArrayList<AuthMethod> supportedMethods = new ArrayList<AuthMethod>();
    
    private String bic = null;
    private String srcApp = null;
    private String siteId = null;
    private String key = null;
    private String returnAction = null;
    private String packageName = null;
    
    /**
     * Email, SMS, passcode and their verify variants share one reminder title, the push methods
     * another; any other method gets an empty string. A null method throws NullPointerException
     * from the switch.
     */
    public final static String getResendTitle(Activity activity, AuthMethod method)
    {
        String result = "";
        
        switch( method )
        {
            case EMAIL:
            case SMS:
            case PASSCODE:
            case EMAIL_VERIFY:
            case SMS_VERIFY:
                result = activity.getString(R.string.tfa_dialog_resend_remind_title);
                break;
                
            case PUSH:
            case PUSH_VERIFY:
                result = activity.getString(R.string.tfa_dialog_resend_title_push);
                break;
                
            default:
                ;
        }
        return result;
    }
    
    /**
     * Grouped exactly as in getResendTitle, so a method's title and message come from the same
     * group.
     */
    public final static String getResendMessage(Activity activity, AuthMethod method)
    {
        String result = "";
        
        switch( method )
        {
            case EMAIL:
            case SMS:
            case PASSCODE:
            case EMAIL_VERIFY:
            case SMS_VERIFY:
                result = activity.getString(R.string.tfa_dialog_resend_msg_remind);
                break;
                
            case PUSH:
            case PUSH_VERIFY:
                result = activity.getString(R.string.tfa_dialog_resend_msg_remind_push);
                break;
                
            default:
                ;
        }
        return result;
    }
    
    public final int getRetryCount()
    {
        return retryCount;
    }
    
    public final char getMaskChar()
    {
        return maskChar;
    }
    
    public final int getPinLength()
    {
        return pinLength;
    }
    
    public final void resetTimeout()
    {
        // Sets the timeout back to the 900,000 ms default; nothing else in this class changes it.
        timeoutMillis = 15 * 60 * 1000;
    }
    
    public final long getTimeout()
    {
        return timeoutMillis;
    }
    
    public final void addSupportedMethod(AuthMethod method)
    {
        // Duplicates are kept, which does not matter because isSupportedMethod only asks contains.
        supportedMethods.add(method);
    }
    
    public final boolean isSupportedMethod(AuthMethod method)
    {
        return supportedMethods.contains(method);
    }
    
    public final void disableResend(AuthMethod method)
    {
        resendAllowed.put(method, false);
    }
    
    public final boolean isResendAllowed(AuthMethod method)
    {
        return resendAllowed.containsKey(method)? resendAllowed.get(method) : true;
    }
    
    public final void setVerifyRequired(AuthMethod method, boolean required)
    {
        // Overwrites any earlier value for the method.
        verifyRequired.put(method, required);
    }
    
    public final boolean isVerifyRequired(AuthMethod method)
    {
        // An unset method counts as not required.
        return verifyRequired.containsKey(method)? verifyRequired.get(method) : false;
    }
    
    public final String getBic()
    {
        return bic;
    }
    
    public final void setBic(String bic)
    {
        this.bic = bic;
    }
    
    public final String getSrcApp()
    {
        return srcApp;
    }
    
    public final void setSrcApp(String srcApp)
    {
        this.srcApp = srcApp;
    }
    
    public final String getSiteId()
    {
        return siteId;
    }
    
    public final void setSiteId(String siteId)
    {
        this.siteId = siteId;
    }
    
    /**
     * Null until setKey runs; the token launch turns it into UTF-8 bytes for encryption.
     */
    public final String getKey()
    {
        return key;
    }
    
    public final void setKey(String key)
    {
        this.key = key;
    }
    
    public final String getReturnAction()
    {
        return returnAction;
    }
    
    public final void setReturnAction(String returnAction)
    {
        this.returnAction = returnAction;
    }
    
    /**
     * Null until set; the token screen looks up a launch intent for this package on every
     * onResume.
     */
    public final String getPackageName()
    {
        return packageName;
    }
    
    public final void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
}
