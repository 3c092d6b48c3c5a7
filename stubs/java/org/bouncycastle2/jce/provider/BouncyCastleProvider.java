package org.bouncycastle2.jce.provider;

import java.security.Provider;

/**
 * Stand-in for the renamed BouncyCastle provider that the app registers at start: it offers the
 * algorithms of bcprov's own provider (org.bouncycastle:bcprov-jdk18on), under the name "BC2".
 */
public class BouncyCastleProvider extends Provider {

	public BouncyCastleProvider() {
		super("BC2", "1.0", "BouncyCastle provider, handed on to bcprov");
		putAll(new org.bouncycastle.jce.provider.BouncyCastleProvider());
	}
}
