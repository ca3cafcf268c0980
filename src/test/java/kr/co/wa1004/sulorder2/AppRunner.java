/*
 * Test helpers. intro builds IntroActivity and starts it fully; mainScreen clicks the intro's
 * button and builds MainActivity from the intent the intro started; server stands up an HTTPS
 * MockWebServer. The server's certificate is made once per JVM and written into a temporary PKCS12
 * trust store that the JVM's default SSL settings point at, while the https proxy properties route
 * the app's connections to the server. stop clears those properties before shutting the server
 * down.
 */
package kr.co.wa1004.sulorder2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.robolectric.Robolectric;

/** Runs the app's screens as the system joins them, and a local server in place of the app's. */
final class AppRunner {
  static IntroActivity intro(final Intent launch) {
    // setup drives the activity through create, start, resume and visible, so its views exist and
    // any delayed posts are queued.
    return Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
  }

  /** The intro, then the main screen it opens on its button. */
  static MainActivity mainScreen(final Intent launch) {
    final IntroActivity intro = intro(launch);
    intro.findViewById(R.id.allBtnBox).performClick();
    // getNextStartedActivity pops the intent, so later checks on the intro no longer see it.
    return Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
  }

  /**
   * Built on the first server call and reused, because the trust store properties it sets apply to
   * the whole JVM.
   */
  private static HandshakeCertificates serverCertificates;

  /**
   * A local server that the app's HTTPS requests reach through the JVM's proxy settings: it takes the tunnel
   * request, then the request itself, under a certificate for the app's servers that the JVM is made to trust.
   */
  static MockWebServer server() throws Exception {
    if (serverCertificates == null) {
      final HeldCertificate certificate = new HeldCertificate.Builder()
          .addSubjectAlternativeName("www.app-server.example").addSubjectAlternativeName("www.order-server.example").build();
      final KeyStore trusted = KeyStore.getInstance("PKCS12");
      // Loading with null input creates an empty key store, which then gets its single certificate
      // entry.
      trusted.load(null, null);
      trusted.setCertificateEntry("server", certificate.certificate());
      final File file = File.createTempFile("trusted", ".p12");
      file.deleteOnExit();
      try (FileOutputStream out = new FileOutputStream(file)) {
        trusted.store(out, "trusted".toCharArray());
      }
      // The JVM's default SSL context reads these properties when it is first built, so they take
      // effect only if set before any HTTPS connection in the process.
      System.setProperty("javax.net.ssl.trustStore", file.getPath());
      System.setProperty("javax.net.ssl.trustStorePassword", "trusted");
      System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
      serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
    }
    final MockWebServer server = new MockWebServer();
    // The second argument makes the server answer tunnel requests, so the first queued response
    // serves the proxy CONNECT and then switches the socket to TLS.
    server.useHttps(serverCertificates.sslSocketFactory(), true);
    server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
    server.enqueue(new MockResponse().setBody("OK"));
    server.start();
    // Routes this JVM's HTTPS connections through the server as a proxy, so requests for the
    // certificate's hosts land here.
    System.setProperty("https.proxyHost", server.getHostName());
    System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    return server;
  }

  static void stop(final MockWebServer server) throws IOException {
    // Cleared first, so no later connection is routed to the stopped server.
    System.clearProperty("https.proxyHost");
    System.clearProperty("https.proxyPort");
    server.shutdown();
  }
}
