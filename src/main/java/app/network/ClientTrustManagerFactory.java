/*
 * Hands out one shared ServerCertTrustManager through the JSSE TrustManagerFactorySpi hook, built
 * once when the class loads. Both getters return a one-element array holding it, and the
 * engineInit overloads ignore any keystore or parameters.
 */
package app.network;

import app.log.Logger;

import java.security.KeyStore;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactorySpi;

public class ClientTrustManagerFactory extends TrustManagerFactorySpi 
{
	private static ServerCertTrustManager trustManager = null;
	
	/**
	 * If construction throws, the error is only logged and the returned array then holds null.
	 */
	static
	{
		try 
		{
			if ( trustManager == null )
			{
				trustManager = new ServerCertTrustManager();
			}
		} 
		catch(Exception e) 
		{
			Logger.logThrowable(e);
		}
	}
	
    public static TrustManager[] getTrustManagers()
	{
		return new TrustManager[] {trustManager};
    }
    
    @Override
    protected TrustManager[] engineGetTrustManagers()
	{
		return getTrustManagers();
    }

    @Override
    protected void engineInit(ManagerFactoryParameters managerFactoryParameters) {
    }

    @Override
    protected void engineInit(KeyStore keyStore) {
    }
}
