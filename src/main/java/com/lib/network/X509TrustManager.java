/*
 * Delegates certificate checks to the first X509 trust manager of the platform's default
 * TrustManagerFactory, found once in the constructor. If none was found, both checks throw and the
 * issuer list is empty. initHttpsUrlConnection puts this manager alone in a TLS SSLContext and
 * gives its socket factory to the connection.
 */
package com.lib.network;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Checks server certificates against the system's trusted certificates and sets itself on an
 * https connection.
 */
public class X509TrustManager implements javax.net.ssl.X509TrustManager {
	private javax.net.ssl.X509TrustManager system;

	public X509TrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof javax.net.ssl.X509TrustManager) {
					system = (javax.net.ssl.X509TrustManager) tm;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (system == null) {
			throw new CertificateException("no trust manager");
		}
		system.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (system == null) {
			throw new CertificateException("no trust manager");
		}
		system.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return system == null ? new X509Certificate[0] : system.getAcceptedIssuers();
	}

	public void initHttpsUrlConnection(HttpsURLConnection conn) {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers and random source let the provider choose defaults; on any failure
			// the connection keeps its previous factory.
			context.init(null, new TrustManager[] { this }, null);
			conn.setSSLSocketFactory(context.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
