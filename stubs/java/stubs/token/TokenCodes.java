package stubs.token;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the software-token stand-in: the token its app shows for a user code, six digits of an
 * HMAC-SHA256 of the user code and the 30-second time step, under the seed the token vendor
 * shares with the broker's gateway (stubs.trading checks tokens with it).
 */
public final class TokenCodes {
	private static final byte[] SEED = "stand-in token seed".getBytes(StandardCharsets.UTF_8);
	private static final long STEP = 30000;

	public static String token(String userCode, long timeMillis) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SEED, "HmacSHA256"));
			byte[] h = mac.doFinal((userCode.toUpperCase() + ":" + timeMillis / STEP).getBytes(StandardCharsets.UTF_8));
			int n = (h[0] & 0x7f) << 24 | (h[1] & 0xff) << 16 | (h[2] & 0xff) << 8 | (h[3] & 0xff);
			return String.format("%06d", n % 1000000);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True for the token of this or the previous time step. */
	public static boolean isValid(String userCode, String token, long timeMillis) {
		return token.equals(token(userCode, timeMillis)) || token.equals(token(userCode, timeMillis - STEP));
	}
}
