/*
 * Supplies the trust managers that PushHttpRequest uses when it builds its TLS context.
 */
package uf;

import javax.net.ssl.TrustManager;

public class TrustManagerProvider {

	/**
	 * nullを返すとSSLContextは既定のTrustManagerを使う
	 */
	public TrustManager[] getTrustManagers() {
		return null;
	}

}
