package st.ixvonia.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import app.athlete.LoadEventsTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest extends AppTestSupport {

	/**
	 * The test plays the app store: https requests to its host get a page listing the version
	 * that the system property store.version names. Set once for the whole JVM.
	 */
	@Before
	public void playTheStore() {
		if (System.getProperty("store.version") == null) {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					if (!url.getHost().equals("play.google.com")) {
						throw new IOException("no network here");
					}
					return new HttpURLConnection(url) {
						@Override
						public void connect() {
						}

						@Override
						public void disconnect() {
						}

						@Override
						public boolean usingProxy() {
							return false;
						}

						@Override
						public int getResponseCode() {
							return 200;
						}

						@Override
						public InputStream getInputStream() {
							String page = "<html><body><div class=\"htlgb\">" + System.getProperty("store.version") + "</div></body></html>";
							return new ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8));
						}
					};
				}
			});
		}
		new LoadEventsTask(success -> { }, app()).execute();
		idle();
	}

	@Test
	public void aNewerVersionInTheStoreShowsTheUpdateDialog() {
		System.setProperty("store.version", "1.0.0");
		Robolectric.buildActivity(EventListNewActivity.class).setup();
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		System.setProperty("store.version", "1.0.1");
		Robolectric.buildActivity(EventListNewActivity.class).setup();
		assertEquals("Update available", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}
}
