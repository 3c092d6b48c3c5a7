/*
 * Sets up the whole app process once at launch, before any screen opens. It adds the BouncyCastle
 * crypto provider, stores the application context, builds a table from short page ids to Activity
 * classes and gives it to the EventBroadcaster, and sets a few global settings. It then mutes
 * system sounds while a screen of the app is in front, and sets up the two-factor token settings
 * and the look of its login screens. Next it registers with five service registries, each under
 * the same package name and broker id. Last, it starts a background thread that runs TimeSyncTask.
 */
package com.evvevik;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;

import com.evvevik.access.client.AccessCallback;
import com.evvevik.access.client.registry.MaAccessRegistry;
import com.evvevik.ayers.gui.loading.activity.AyersLoadingPageActivity;
import com.evvevik.ayers.socket.SocketSettings;
import com.evvevik.broker.client.BrokerCallback;
import com.evvevik.broker.client.registry.BrokerRegistry;
import com.evvevik.common.client.registry.RegisterException;
import com.evvevik.gateway.client.GatewayCallback;
import com.evvevik.gateway.client.registry.MaGatewayRegistry;
import com.evvevik.gui.common.GuiFlags;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.snapshot.fundamental.activity.SnapshotFundamentalPageActivity;
import com.evvevik.gui.snapshot.indices.activity.SnapshotIndicesPageActivity;
import com.evvevik.gui.snapshot.marketinformation.activity.SnapshotMarketInformationPageActivity;
import com.evvevik.gui.snapshot.quote.activity.SnapshotQuotePageActivity;
import com.evvevik.gui.snapshot.watchlist.activity.SnapshotWatchlistPageActivity;
import com.evvevik.gui.streamer.ah.activity.StreamingAHPageActivity;
import com.evvevik.gui.streamer.fundamental.activity.StreamingFundamentalPageActivity;
import com.evvevik.gui.streamer.fx.activity.StreamingFXPageActivity;
import com.evvevik.gui.streamer.indices.activity.StreamingIndicesPageActivity;
import com.evvevik.gui.streamer.marketinformation.activity.StreamingMarketInformationPageActivity;
import com.evvevik.gui.streamer.news.activity.StreamingNewsPageActivity;
import com.evvevik.gui.streamer.quote.activity.StreamingQuotePageActivity;
import com.evvevik.gui.streamer.sector.activity.StreamingSectorPageActivity;
import com.evvevik.gui.streamer.toprank.activity.StreamingTopRankPageActivity;
import com.evvevik.gui.streamer.watchlist.activity.StreamingWatchlistPageActivity;
import com.evvevik.hub.client.HubCallback;
import com.evvevik.hub.client.registry.MaHubRegistry;
import com.evvevik.key.client.KeyCallback;
import com.evvevik.key.client.registry.MaKeyRegistry;
import com.evvevik.mtrader.gui.aboutmegahub.activity.AboutEvveVikPageActivity;
import com.evvevik.mtrader.gui.ashare.activity.AShareNativeQuoteActivity;
import com.evvevik.mtrader.gui.ashare.activity.AShareQuoteMainActivity;
import com.evvevik.mtrader.gui.more.activity.MorePageActivity;
import com.evvevik.mtrader.gui.setting.activity.BeforeLoginSettingsPageActivity;
import com.evvevik.mtrader.gui.setting.activity.TradeInsideSettingsPageActivity;
import com.evvevik.mtrader.gui.snapshot.activity.SnapshotTabActivity;
import com.evvevik.mtrader.gui.streamer.activity.MainTabActivity;
import com.evvevik.sc.freeapp.activity.FreeAppActivity;
import com.evvevik.southchina.R;
import com.evvevik.tfa.settings.StyleManager;
import com.evvevik.tfa.settings.TfaConfig;
import com.evvevik.tfa.model.ResourceStyle;
import com.evvevik.tfa.type.AuthMethod;
import com.evvevik.tfa.type.StyleTarget;
import com.evvevik.util.app.ContextHolder;
import com.evvevik.util.common.EventBroadcaster;

import java.security.Security;
import java.util.HashMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SouthChina_MT extends Application{
	
	/**
	 * Page id to Activity class table. onCreate builds a new map whenever this field is null, and
	 * it does not write that map back here.
	 */
	private HashMap<Short, Class> pageActivities = null;
	
	@Override
	public void onCreate() {		
		// Register the BouncyCastle security provider
		Security.addProvider(new BouncyCastleProvider());
		
		// Stores the application context, not this Application object, in a holder the whole
		// process can reach. This happens before any page table, setting or registration below.
		ContextHolder.getInstance().setContext(getApplicationContext());
		
		// Add page activities
		GuiFlags.tradingEnabled = true;
		EventBroadcaster eventBroadcaster = EventBroadcaster.getInstance();
		// The local variable hides the field, so all the puts below fill the local map that goes
		// to the broadcaster.
		HashMap<Short, Class> pageActivities = this.pageActivities;
		if (pageActivities == null) {
    		pageActivities = new HashMap<Short, Class>();
    		// The (short) casts are required: an int literal would box to Integer, and
    		// HashMap<Short, Class>.put does not accept that. Lookups must also use a Short key,
    		// because the Integer 2 is not equal to the Short 2.
    		pageActivities.put((short) 2, AyersLoadingPageActivity.class);
    	  	pageActivities.put((short) 3, FreeAppActivity.class);
    	  	pageActivities.put((short) 4, BeforeLoginSettingsPageActivity.class);
    	  	
    	  	// Streaming Page
    	  	pageActivities.put((short) 100, MainTabActivity.class);
    	  	
    	  	// Ids 100 to 113 are registered together after MainTabActivity (100), and 201 to 206
    	  	// after SnapshotTabActivity (201). Every key here is different. A put that reuses a
    	  	// key would silently replace the earlier class.
    	  	pageActivities.put((short) 101, StreamingQuotePageActivity.class);
    	  	pageActivities.put((short) 102, StreamingWatchlistPageActivity.class);
    	  	pageActivities.put((short) 103, StreamingNewsPageActivity.class);
    	  	pageActivities.put((short) 104, StreamingMarketInformationPageActivity.class);
    	  	pageActivities.put((short) 105, StreamingFundamentalPageActivity.class);
    	  	pageActivities.put((short) 106, StreamingFXPageActivity.class);
    	  	pageActivities.put((short) 107, TradeInsideSettingsPageActivity.class);
    	  	pageActivities.put((short) 108, AboutEvveVikPageActivity.class);
    	  	pageActivities.put((short) 109, MorePageActivity.class);
    	  	
    	  	// Top rank page
    	  	pageActivities.put((short) 110, StreamingTopRankPageActivity.class);
    	  	// Streaming indices page
    	  	pageActivities.put((short) 111, StreamingIndicesPageActivity.class);
    	  	pageActivities.put((short) 112, StreamingSectorPageActivity.class);
    	  	pageActivities.put((short) 113, StreamingAHPageActivity.class);
    	  	
    	  	// Snapshot Page
    	  	pageActivities.put((short) 201, SnapshotTabActivity.class);
    	  	
    	  	pageActivities.put((short) 202, SnapshotQuotePageActivity.class);
    	  	pageActivities.put((short) 203, SnapshotWatchlistPageActivity.class);
    	  	pageActivities.put((short) 204, SnapshotMarketInformationPageActivity.class);
    	  	pageActivities.put((short) 205, SnapshotFundamentalPageActivity.class);
    	  	pageActivities.put((short) 206, SnapshotIndicesPageActivity.class);
    	  	
    	  	// A-share pages
    	  	pageActivities.put((short) 115, AShareQuoteMainActivity.class);
    	  	// 115 sits in the 100s block and 207 in the 200s block, next to the streaming and
    	  	// snapshot ids.
    	  	pageActivities.put((short) 207, AShareNativeQuoteActivity.class);
		}
		
		// From here on the broadcaster holds this map, so adding a page means adding its id here
		// before this call.
		eventBroadcaster.setPageActivities(pageActivities);
		
		// Set application preferences file name
		PrefFileNames.fileName = "SOUTH_CHINA_SETTING";
		
		// Set socket network type
		SocketSettings.networkType = "INTERNET";
		
		// Mute the system stream
		final AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    // This mutes the system stream for the whole device, not only this app, so it is muted
	    // only while a screen of the app is in front: unmuted when the screen pauses, muted again
	    // when one resumes.
	    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
	    	// Android pauses the old screen before it resumes the new one, so going from screen A
	    	// to screen B unmutes (A paused) and then mutes again (B resumed). Sound stays unmuted
	    	// only for that short gap.
	    	public void onActivityResumed(Activity activity) {
	    		mgr.setStreamMute(AudioManager.STREAM_SYSTEM, true);
	    	}
	    	public void onActivityPaused(Activity activity) {
	    		mgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
	    	}
	    	// The interface needs these callbacks, but no mute change depends on them, so they do
	    	// nothing.
	    	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
	    	public void onActivityStarted(Activity activity) {}
	    	public void onActivityStopped(Activity activity) {}
	    	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
	    	public void onActivityDestroyed(Activity activity) {}
	    });
	    
	    /* for token part */
        // setting
	    TfaConfig.getInstance().setPackageName("hk.com.ayers.token");
	    // The return action is built from this app's package name. For a package "com.x" it
	    // becomes "com.x.ACTION_NAME_TFA_SOFTWARE_TOKEN".
	    TfaConfig.getInstance().setReturnAction(getPackageName() + ".ACTION_NAME_TFA_SOFTWARE_TOKEN");
	    TfaConfig.getInstance().setBic("DEMO1");
	    TfaConfig.getInstance().setKey("YOUR_TFA_KEY");
	    TfaConfig.getInstance().setSrcApp("DEMOAPP");
	    TfaConfig.getInstance().setSiteId("DEMO1");
	    TfaConfig.getInstance().resetTimeout();
	    
	    // authentication method
	    TfaConfig.getInstance().addSupportedMethod(AuthMethod.EMAIL);
	    // Three methods are added: EMAIL, SMS and PASSCODE_AYERS.
	    TfaConfig.getInstance().addSupportedMethod(AuthMethod.SMS);
	    TfaConfig.getInstance().addSupportedMethod(AuthMethod.PASSCODE_AYERS);
	    
	    // determine if verification is needed
	    TfaConfig.getInstance().setVerifyRequired(AuthMethod.EMAIL, false);
	    TfaConfig.getInstance().setVerifyRequired(AuthMethod.SMS, false);
	    // Of the three methods, only PASSCODE_AYERS is set to need verification.
	    TfaConfig.getInstance().setVerifyRequired(AuthMethod.PASSCODE_AYERS, true);
	    
	    // allow resend?
	    TfaConfig.getInstance().disableResend(AuthMethod.EMAIL);
	    // PASSCODE_AYERS codes come from the token app, so none is resent either.
	    TfaConfig.getInstance().disableResend(AuthMethod.SMS);
	    // After these three calls, no added method allows a resend.
	    TfaConfig.getInstance().disableResend(AuthMethod.PASSCODE_AYERS);
	    
	    // setting for style
	    StyleManager.getInstance().setStyle(StyleTarget.BROKER_BANNER, 
	    		new ResourceStyle().setDrawableRes(R.drawable.app_logo_login));
	    // Each setter on ResourceStyle returns the style, so one expression builds a style and
	    // passes it in.
	    StyleManager.getInstance().setStyle(StyleTarget.GENERAL_BACKGROUND, 
	    		new ResourceStyle().setDrawableRes(R.drawable.background_login));
	    // The button is the only target that gets a color resource as well as a drawable.
	    StyleManager.getInstance().setStyle(StyleTarget.GENERAL_BUTTON, 
	    		new ResourceStyle().setDrawableRes(R.drawable.button_ok_selector).setColorRes(android.R.color.black));
	    StyleManager.getInstance().setStyle(StyleTarget.GENERAL_EDITTEXT, 
	    		new ResourceStyle().setDrawableRes(R.drawable.background_input_field));
	    /* token part end */
	    
        // register with each service module
        try {
            // Each registry has its own try block, so a RegisterException from one is printed and
            // the next registration still runs. The broker id is read again from the integer
            // resource for each call.
            MaGatewayRegistry.getInstance().register(
            		new GatewayCallback(), 
                    getPackageName(), 
                    getResources().getInteger(R.integer.int_broker_id)
            );
        } catch (RegisterException e) {
            e.printStackTrace();
        }
        
        try {
            // Uses the same three arguments as the gateway call above, with its own callback type.
            MaAccessRegistry.getInstance().register(
            		new AccessCallback(), 
                    getPackageName(), 
                    getResources().getInteger(R.integer.int_broker_id)
            );
        } catch (RegisterException e) {
            e.printStackTrace();
        }
        
        try {
        	// Registers the hub with the same package name and broker id.
        	MaHubRegistry.getInstance().register(
        			new HubCallback(),
        			getPackageName(),
        			getResources().getInteger(R.integer.int_broker_id)
			);
        } catch (RegisterException e) {
        	e.printStackTrace();
        }
        
        try {
        	// Registers the key module with the same package name and broker id.
        	MaKeyRegistry.getInstance().register(
        			new KeyCallback(), 
        			getPackageName(), 
        			getResources().getInteger(R.integer.int_broker_id) 
        	);
        } catch (RegisterException e) {
        	e.printStackTrace();
        }
        
        try {
        	// getInteger throws Resources.NotFoundException when the resource id is absent, and
        	// only this block catches that exception.
        	BrokerRegistry.getInstance().register(
        			new BrokerCallback(), 
        			getPackageName(),
        			getResources().getInteger(R.integer.int_broker_id)
        	);
        } catch (Resources.NotFoundException  e) {
        	e.printStackTrace();
        } catch (RegisterException e) {
        	e.printStackTrace();
        }
        
		// The task runs on a new thread, so onCreate returns without waiting for it. Its result
		// goes into TimeXmlParser, so code that reads it early may run before parsing has
		// finished.
		new Thread(new TimeSyncTask(this)).start();
		
		// Every step above, including the lifecycle callbacks and registrations, runs before the
		// base Application.onCreate.
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		// Reverses the mute set while a screen is in front.
		AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    // Android calls onTerminate only in emulated processes. On a device, the onActivityPaused
	    // callback is what turns the mute off.
	    mgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		super.onTerminate();
	}
}
