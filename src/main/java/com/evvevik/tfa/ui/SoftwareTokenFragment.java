/*
 * A screen for entering a verification code, with a resend link held back by a countdown and a
 * button that opens a configured external app. onCreateView reads the auth method and resend
 * interval from the arguments and sets texts; onResume shows or hides the app button, registers
 * this fragment for the shared AUTH_SECOND_TIMER_ID ticks and expiry, and starts the countdown
 * when it has neither run nor finished. Ticks rewrite the link text, expiry enables it, and a
 * click asks for confirmation in dialog 111 before the inherited listener's resendCode is called.
 * Confirm and cancel go to the same listener, and a successful handleResult stores a token for
 * prefilling.
 */
package com.evvevik.tfa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevik.core.account.AccountInfo;
import com.evvevik.southchina.R;
import com.evvevik.tfa.callback.TfaEventListener;
import com.evvevik.tfa.type.AuthMethod;
import com.evvevik.tfa.type.StyleTarget;
import com.evvevik.tfa.crypto.CryptoUtil;
import com.evvevik.tfa.dialog.TwoButtonDialog;
import com.evvevik.tfa.model.ResultParser;
import com.evvevik.tfa.settings.IdleTimeoutManager;
import com.evvevik.tfa.settings.StyleManager;
import com.evvevik.tfa.settings.TfaConfig;

import java.net.URLEncoder;

public final class SoftwareTokenFragment extends BaseTfaFragment
                                      implements View.OnClickListener, TfaEventListener, IdleTimeoutManager.IdleTickListener, IdleTimeoutManager.IdleExpiryListener
{   
    private LinearLayout container = null;
    private ImageView brokerLogo = null;
    private TextView titleText = null, inputRemindText = null, inputLabelText = null, remarkText = null, resendText = null;
    private EditText inputField = null;
    private Button confirmButton = null, cancelButton = null, generateTokenButton = null;
    
    private String inputFieldIndicator = null;
    /**
     * Milliseconds. -1 means no interval was supplied; any value of zero or less hides the resend
     * link and keeps onResume() from starting the countdown.
     */
    private int resendIntervalMillis = -1;
    
    /**
     * Token from a successful handleResult. It is copied into the input field on the next onResume()
     * call, not at once.
     */
    private String prefilledValue = null;
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tfa_software_token, parent, false);
        
        container = (LinearLayout)view.findViewById(R.id.fragment_tfa_software_token);
        brokerLogo = (ImageView)view.findViewById(R.id.iv_broker_logo);
        titleText = (TextView)view.findViewById(R.id.tv_title);
        inputRemindText = (TextView)view.findViewById(R.id.tv_input_remind);
        inputLabelText = (TextView)view.findViewById(R.id.tv_input_label);
        remarkText = (TextView)view.findViewById(R.id.tv_remark);
        resendText = (TextView)view.findViewById(R.id.tv_resend);
        // The link stays disabled until onExpire. onResume() reads this state to tell a finished
        // countdown from one not yet started, so enabling it earlier would stop the countdown from
        // ever starting.
        resendText.setEnabled(false);
        inputField = (EditText)view.findViewById(R.id.et_input_value);
        confirmButton = (Button)view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button)view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        // Unlike confirm and cancel, this button gets its click listener only in onResume, and
        // only while the configured package can be launched.
        generateTokenButton = (Button)view.findViewById(R.id.btn_generate_token_app);
        
        // Without arguments none of the texts below are set and the interval stays -1.
        if( getArguments() != null )
        {
            // Bundle.getInt returns 0 when the key is absent, so a missing method code reaches
            // fromCode as 0.
            authMethod = AuthMethod.fromCode(getArguments().getInt("BUNDLE_KEY_AUTH_METHOD"));
            inputFieldIndicator = getArguments().getString("BUNDLE_KEY_INPUT_FIELD_INDICATOR");
            
            try
            {
                // The argument is a string of seconds: "60" gives 60,000 ms. A missing or
                // non-numeric value throws and is caught, leaving -1. A very large value wraps:
                // "3000000" times 1000 gives -1,294,967,296, which hides the link.
                resendIntervalMillis = Integer.valueOf(getArguments().getString("BUNDLE_KEY_RESEND_INTERVAL"))*1000;
            }
            catch( Exception e )
            {
                // keep the current interval
            }
            
            // Only one method sets texts here; for any other method the layout's own texts stay,
            // while onResume can still start the countdown.
            switch( authMethod )
            {
                case PASSCODE_AYERS:
                {
                    titleText.setText(R.string.tfa_verify_code_title);
                    inputRemindText.setText(R.string.tfa_verify_code_input_remind);
                    inputLabelText.setText(R.string.tfa_verify_code_input_label);
                    if( TfaConfig.getInstance().isVerifyRequired(authMethod) )
                    {
                        remarkText.setVisibility(View.VISIBLE);
                        remarkText.setText(R.string.tfa_verify_code_remark);
                    }
                    else
                    {
                        // INVISIBLE rather than GONE keeps the remark's space in the layout.
                        remarkText.setVisibility(View.INVISIBLE);
                    }
                    
                    // The link is hidden unless resend is allowed (not disabled for the method) and
                    // the interval is positive.
                    if( !TfaConfig.getInstance().isResendAllowed(authMethod) || resendIntervalMillis <= 0 )
                    {
                        resendText.setVisibility(View.INVISIBLE);
                        resendText.setOnClickListener(null);
                    }
                    else
                    {
                        // The text before the first tick shows the full interval, e.g. 60,000 ms
                        // as 60.
                        resendText.setText(getString(R.string.tfa_btn_resend_password_countdown, new Object[]{String.valueOf(resendIntervalMillis / 1000)}));
                    }
                    
                    break;
                }
                default:
                    ;
            }
        }
        
        return view;
    }
    
    @Override
    public final void onResume()
    {
        // This runs on every onResume() call, so the token button follows whether the package is
        // installed at that moment.
        super.onResume();
        
        // getLaunchIntentForPackage returns null when the package has no launchable activity; the
        // reminder text is switched to match the button.
        if( getActivity().getPackageManager().getLaunchIntentForPackage(TfaConfig.getInstance().getPackageName()) != null )
        {
            inputRemindText.setText(R.string.tfa_verify_code_input_remind_ayers);
            generateTokenButton.setVisibility(View.VISIBLE);
            generateTokenButton.setOnClickListener(this);
        }
        else
        {
            inputRemindText.setText(R.string.tfa_verify_code_input_remind);
            generateTokenButton.setVisibility(View.GONE);
            generateTokenButton.setOnClickListener(null);
        }
        
        // Both registrations use the resend timer id. setTickListener replaces whatever tick
        // listener was there before.
        IdleTimeoutManager.getInstance().setTickListener(this);
        // This stays registered through onPause, so a countdown that finishes while the screen is
        // paused still enables the link through onExpire.
        IdleTimeoutManager.getInstance().addExpiryListener(IdleTimeoutManager.AUTH_SECOND_TIMER_ID, this);
        
        // start the timer if it has not been started yet
        if( TfaConfig.getInstance().isResendAllowed(authMethod)
         && resendIntervalMillis > 0
         && !resendText.isEnabled()
         && !IdleTimeoutManager.getInstance().isTimerRunning(IdleTimeoutManager.AUTH_SECOND_TIMER_ID) )
        {
            // createTimer replaces any timer stored under this id; with a 60,000 ms interval the
            // link then counts down from 60. Resuming mid-countdown finds the timer running and
            // leaves it alone.
            IdleTimeoutManager.getInstance().createTimer(IdleTimeoutManager.AUTH_SECOND_TIMER_ID, resendIntervalMillis);
            IdleTimeoutManager.getInstance().startTimer(IdleTimeoutManager.AUTH_SECOND_TIMER_ID);
        }
        
        // This runs on every resume, so once a token is stored it overwrites whatever the user
        // typed each time the screen comes back.
        if( prefilledValue != null && prefilledValue.length() > 0 )
        {
            inputField.setText(prefilledValue);
        }
    }
    
    @Override
    public final void onPause()
    {
        // The tick listener is removed only when resend is allowed, the same case in which onResume() may
        // start the timer. The expiry listener stays registered.
        super.onPause();
        
        if( TfaConfig.getInstance().isResendAllowed(authMethod) )
        {
            IdleTimeoutManager.getInstance().removeTickListener();
        }
    }
    
    @Override
    public final void onClick(View view)
    {
        // Views are matched by identity against the fields set in onCreateView.
        if( view == resendText )
        {
            String title     = TfaConfig.getResendTitle(getActivity(), authMethod);
            String message   = TfaConfig.getResendMessage(getActivity(), authMethod);
            String cancel    = getActivity().getString(R.string.tfa_btn_cancel);
            String confirm   = getActivity().getString(R.string.tfa_btn_confirm);
            // Id 111 is what onDialogResult matches; that dialog's right button triggers the
            // resend.
            new TwoButtonDialog(getActivity(), (byte) 111, this, title, message, cancel, confirm).show();
        }
        else if( view == confirmButton )
        {
            // The typed text is passed as is, including an empty string; no length or format check
            // happens here.
            listener.submitCode(authMethod, inputField.getText().toString());
        }
        else if( view == cancelButton )
        {
            // Stops the resend countdown whether or not resend is allowed, unlike cancelCountdown,
            // before handing over.
            IdleTimeoutManager.getInstance().resetTimer(IdleTimeoutManager.AUTH_SECOND_TIMER_ID);
            listener.cancelAuth();
        }
        else if( view == generateTokenButton )
        {
            try
            {
                // Only ReturnAction is URL-encoded here. UserCode and Time (Unix seconds) are
                // filled in by String.format, and a user code such as ab12 is sent as AB12. The
                // settings are kept out of the format pattern, so their '%' escapes stay text.
                String paraStringFormatItems = "&UserCode=%s&Time=%d";
                String paraString = "SiteID="+TfaConfig.getInstance().getSiteId()+"&ReturnAction="+ URLEncoder.encode(TfaConfig.getInstance().getReturnAction(), "UTF-8") + String.format(paraStringFormatItems, AccountInfo.getInstance().getUserCode().toUpperCase(), System.currentTimeMillis()/1000);
                
                // A null key, user code or return action throws and lands in the catch below, so
                // no app opens; a null site id is concatenated as the text null.
                String key = TfaConfig.getInstance().getKey();
                byte[] byteResult = CryptoUtil.encrypt(paraString.getBytes("UTF-8"), key.getBytes("UTF-8"));
                // Base64.DEFAULT wraps its output with newline characters, and the URL encoding
                // that follows turns those, along with '+', '/' and '=', into percent escapes such
                // as %2B.
                String result = Base64.encodeToString(byteResult, Base64.DEFAULT);
                
                result = URLEncoder.encode(result, "UTF-8");
                
                // If the package is gone since onResume() checked it, this is null. The resulting
                // exception is caught below.
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(TfaConfig.getInstance().getPackageName());
                intent.putExtra("bic", TfaConfig.getInstance().getBic());
                intent.putExtra("srcapp", TfaConfig.getInstance().getSrcApp());
                intent.putExtra("para", result);
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity
                // forward instead of stacking a new one; NEW_TASK lets it run in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                
                startActivity(intent);
            }
            catch( Exception e )
            {
                // Any failure is only printed; the screen stays as it is.
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismissing the resend dialog with the left button takes no action here.
     */
    @Override
    public final void onLeftButtonClick(byte dialogId)
    {
        
    }

    @Override
    public final void onDialogResult(byte dialogId)
    {
        // Only id 111, the resend dialog opened in onClick, is handled; other ids are ignored.
        switch( dialogId )
        {
            // resend confirmation dialog
            case 111:
            {
                listener.resendCode();
                break;
            }
        }
    }
    
    @Override
    public final void onTick(byte timerId, long timeLeftInSeconds)
    {
        if( timerId == IdleTimeoutManager.AUTH_SECOND_TIMER_ID )
        {
            // Keeps the link disabled for the whole countdown, including a new one started after
            // an earlier expiry had enabled it.
            if( resendText.isEnabled() )
            {
                resendText.setEnabled(false);
            }
            
            // Shows the whole seconds passed on by IdleTimeoutManager, e.g. 29,950 ms left shows
            // 29.
            resendText.setText(getString(R.string.tfa_btn_resend_password_countdown, new Object[]{String.valueOf(timeLeftInSeconds)}));
        }
    }

    @Override
    public final void onExpire(byte timerId)
    {
        if( timerId == IdleTimeoutManager.AUTH_SECOND_TIMER_ID )
        {
            // The enabled state also tells onResume that the countdown is done, so later resumes
            // start no new timer.
            resendText.setText(R.string.tfa_btn_resend_password);
            resendText.setEnabled(true);
            resendText.setOnClickListener(this);
        }
    }
    
    @Override
    public final void cancelCountdown()
    {
        // Unlike the cancel button, this stops the timer only when resend is allowed; resetTimer
        // ignores an id that has no timer.
        if( TfaConfig.getInstance().isResendAllowed(authMethod) )
        {
            IdleTimeoutManager.getInstance().resetTimer(IdleTimeoutManager.AUTH_SECOND_TIMER_ID);
        }
    }
    
    @Override
    protected final void onFirstResume()
    {
        // Each target is checked with hasStyle first, because the StyleManager apply methods use
        // the stored style without a null check.
        if( StyleManager.getInstance().hasStyle(StyleTarget.BROKER_BANNER) )
        {
            StyleManager.getInstance().applyImageStyle(brokerLogo, StyleTarget.BROKER_BANNER);
        }
        if( StyleManager.getInstance().hasStyle(StyleTarget.GENERAL_BACKGROUND) )
        {
            StyleManager.getInstance().applyLayoutStyle(container, StyleTarget.GENERAL_BACKGROUND);
        }
        if( StyleManager.getInstance().hasStyle(StyleTarget.GENERAL_BUTTON) )
        {
            // One button style covers all three buttons, including the token button even while it
            // is hidden.
            StyleManager.getInstance().applyButtonStyle(generateTokenButton, StyleTarget.GENERAL_BUTTON);
            StyleManager.getInstance().applyButtonStyle(confirmButton, StyleTarget.GENERAL_BUTTON);
            StyleManager.getInstance().applyButtonStyle(cancelButton, StyleTarget.GENERAL_BUTTON);
        }
        if( StyleManager.getInstance().hasStyle(StyleTarget.GENERAL_EDITTEXT) )
        {
            StyleManager.getInstance().applyEditTextStyle(inputField, StyleTarget.GENERAL_EDITTEXT);
        }
    }
    
    @Override
    public final void handleResult(ResultParser result)
    {
        // A failed result leaves any earlier token in place.
        if( result.isSuccess() )
        {
            prefilledValue = result.getToken();
        }
    }
}
