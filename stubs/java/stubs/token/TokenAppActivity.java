package stubs.token;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.evvevik.tfa.crypto.CryptoUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Stand-in for the software-token app (package hk.com.ayers.token), another vendor's app.
 * Launched with the broker app's "para" extra (URL-encoded Base64 of the encrypted
 * "SiteID=..&amp;ReturnAction=..&amp;UserCode=..&amp;Time=.."), it answers at once: an intent with
 * the ReturnAction whose "para" is, encoded the same way, "resultCode=0&amp;token=NNNNNN" with the
 * user code's current token (TokenCodes). Parameters it cannot read get no answer. The encryption
 * is the broker app's CryptoUtil with the key the vendor shares with the broker.
 */
public final class TokenAppActivity extends Activity {
	private static final byte[] KEY = "YOUR_TFA_KEY".getBytes(StandardCharsets.UTF_8);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			byte[] sealed = Base64.decode(URLDecoder.decode(getIntent().getStringExtra("para"), "UTF-8"), Base64.DEFAULT);
			HashMap<String, String> params = new HashMap<String, String>();
			for (String pair : new String(CryptoUtil.decrypt(sealed, KEY), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
			String reply = "resultCode=0&token=" + TokenCodes.token(params.get("UserCode"), System.currentTimeMillis());
			String para = Base64.encodeToString(CryptoUtil.encrypt(reply.getBytes(StandardCharsets.UTF_8), KEY), Base64.DEFAULT);
			startActivity(new Intent(params.get("ReturnAction")).putExtra("para", URLEncoder.encode(para, "UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
