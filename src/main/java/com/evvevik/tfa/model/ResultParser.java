package com.evvevik.tfa.model;

import android.content.Intent;
import android.util.Base64;

import com.evvevik.tfa.settings.TfaConfig;
import com.evvevik.tfa.crypto.CryptoUtil;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Decodes the "para" extra of a result Intent into key/value pairs; any failure is caught, leaving
 * isSuccess false.
 */
public final class ResultParser {
	private Intent intent = null;
	private String rawPara = null;
	private String decoded = null;
	private HashMap<String, String> params = new HashMap<String, String>();
	private boolean success = false;
	
	public ResultParser(Intent data) {
		intent = data;
		parseParams();
	}
	
	private void parseParams() {
		params.clear();
		success = false;
		
		if (intent == null) return;
		
		try {
			rawPara = intent.getStringExtra("para");
			// A missing extra throws here and is caught below, leaving params empty and success
			// false.
			String para = URLDecoder.decode(rawPara, "UTF-8");
			
			// the parameter is a Base64 string, therefore base64 decoding is performed before decryption
			String key = TfaConfig.getInstance().getKey();
			byte[] bytes = Base64.decode(para, Base64.DEFAULT);
			
			// decrypt using shared key
			bytes = CryptoUtil.decrypt(bytes, key.getBytes("UTF-8"));
			
			decoded = new String(bytes, "UTF-8");
			
			// load parameters
			String[] pairs = decoded.split("&");
			for (String entry : pairs) {
				try {
					// A pair without '=' throws on pair[1] and is skipped alone; later pairs still
					// load, and a repeated key keeps its last value. Only the first '=' splits, so a
					// value such as padded Base64 keeps its own.
					String[] pair = entry.split("=", 2);
					params.put(pair[0], pair[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// indicate result status
			if (params.containsKey("resultCode")) {
				// Success needs resultCode "0"; any other value or a missing code leaves it false.
				success = "0".equalsIgnoreCase(params.get("resultCode"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final String getToken() {
		return params.containsKey("token") ? params.get("token") : null;
	}
	
	public final boolean isSuccess() {
		return success;
	}

}
