/*
 * Starts from DefaultHttpClient's connection manager and registers an https scheme on port 443.
 * Its socket factory uses the default SSLContext and the browser-compatible hostname verifier, so
 * https connections are checked against the default trust store.
 */
package com.belvefen.module;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.ssl.SSLContexts;

/**
 * HTTP client that verifies TLS certificates and hostnames, used by HttpUtils.
 */
@SuppressWarnings("deprecation")
public class SSLClient extends DefaultHttpClient {

    public SSLClient() throws Exception {
        super();
        SSLContext ctx = SSLContexts.createDefault();
        ClientConnectionManager ccm = this.getConnectionManager();
        SchemeRegistry sr = ccm.getSchemeRegistry();
        sr.register(new Scheme("https", 443, new SSLSocketFactory(ctx, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER)));
    }
}
