package kr.co.wa1004.sulorder2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.Robolectric;

/** Runs the app's screens as the system joins them, and a local server in place of the app's. */
final class AppRunner {
  static IntroActivity intro(final Intent launch) {
    return Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
  }

  /** The intro, then the main screen it opens on its button. */
  static MainActivity mainScreen(final Intent launch) {
    final IntroActivity intro = intro(launch);
    intro.findViewById(R.id.allBtnBox).performClick();
    return Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
  }

  /** A local server that the app's HTTP requests reach through the JVM's proxy settings. */
  static MockWebServer server() throws IOException {
    final MockWebServer server = new MockWebServer();
    server.enqueue(new MockResponse().setBody("OK"));
    server.start();
    System.setProperty("http.proxyHost", server.getHostName());
    System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    return server;
  }

  static void stop(final MockWebServer server) throws IOException {
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    server.shutdown();
  }
}
