/*
 * Pairs an SSL socket factory with an X509 trust manager in two public fields.
 */
package app.net.ssl;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSettings {
  public SSLSocketFactory sslSocketFactory;
  public X509TrustManager trustManager;
}
