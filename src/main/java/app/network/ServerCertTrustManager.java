/*
 * Validates server certificates for TLS by first requiring a given subject RDN on the leaf
 * certificate and then handing the chain to the platform's default X509 trust manager. The
 * constructor finds that default manager, and getAcceptedIssuers also goes to it; client
 * certificate checks are not supported.
 */
package app.network;

import app.log.Logger;
import app.network.constant.NetworkConstants;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

public class ServerCertTrustManager implements X509TrustManager
{
	X509TrustManager delegate;

	public ServerCertTrustManager() throws Exception
	{
		TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
		// A null KeyStore makes the factory use the platform's default trust store.
		factory.init((KeyStore)null);
		
		for (TrustManager tm : factory.getTrustManagers())
		{
			if (tm instanceof X509TrustManager)
			{
				delegate = (X509TrustManager) tm;
				return;
			}
		}

		// Reached only when the factory offers no X509TrustManager, so delegate is always set when
		// the constructor returns.
		throw new Exception ("MyTrustManager(): Cannot initialize");
	}
	
	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return (this.delegate == null) ? null : this.delegate.getAcceptedIssuers();
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cert, String authType)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException
	{
		// cert[0] is taken as the server's own certificate; an empty chain throws
		// ArrayIndexOutOfBoundsException here.
		String issuerDN = cert[0].getIssuerDN().toString();
		String subjectDN = cert[0].getSubjectDN().toString();

		if ( NetworkConstants.debugLogging ) Logger.infoAll("MyTrustManager.checkServerTrusted(): IssuerDN=", issuerDN);
		if ( NetworkConstants.debugLogging ) Logger.infoAll("MyTrustManager.checkServerTrusted(): SubjectDN=", subjectDN);

		// Exact match: the subject must carry this CN attribute value to pass this step.
		if ( hasSubjectRdn(cert[0], "CN=*.service.example") == false )
		{
			throw new CertificateException("key match fail");
		}

		// The subject check alone does not validate the chain against the system trust store
		this.delegate.checkServerTrusted(cert, authType);
	}

	private static boolean hasSubjectRdn(X509Certificate cert, String rdn)
	{
		String name = cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
		// The RFC 2253 name is split on commas and plus signs that have no backslash before them,
		// so "CN=a,O=b" becomes "CN=a" and "O=b". Each part is compared as literal text, so the
		// asterisk matches only itself.
		for (String part : name.split("(?<!\\\\)[,+]"))
		{
			if (part.equals(rdn)) return true;
		}
		return false;
	}
}
