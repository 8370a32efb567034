package st.ixvonia.act;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.EventServiceStandIn;

/**
 * Runs each test against the event service stand-in. Background tasks run as soon as they are
 * started; their results reach the screen when the main looper is idled.
 */
public abstract class AppTestSupport {
	protected EventServiceStandIn service;

	@Before
	public void startService() throws Exception {
		service = EventServiceStandIn.start(EventServiceStandIn.DEFAULT_PORT);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		playTheOutsideHosts();
		System.setProperty("hosts.held", "false");
	}

	/**
	 * Plays the outside https hosts, once for the whole JVM: the app store lists the version that
	 * store.version names, and the image host sends a 3 x 5 picture. While hosts.held is true
	 * (for at most 5 s) no host answers; hosts.answered counts the answers.
	 */
	private static void playTheOutsideHosts() {
		if (System.getProperty("hosts.answered") != null) {
			return;
		}
		System.setProperty("hosts.answered", "0");
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				if (!url.getHost().equals("play.google.com") && !url.getPath().startsWith("/images/")) {
					throw new IOException("no network here");
				}
				return new HttpURLConnection(url) {
					@Override
					public void connect() {
						for (int i = 0; i < 100 && Boolean.getBoolean("hosts.held"); i++) {
							try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
								return;
							}
						}
						System.setProperty("hosts.answered", String.valueOf(Integer.getInteger("hosts.answered") + 1));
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
					public InputStream getInputStream() throws IOException {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						if (url.getHost().equals("play.google.com")) {
							body.write(("<html><body><div class=\"htlgb\">" + System.getProperty("store.version") + "</div></body></html>")
									.getBytes(StandardCharsets.UTF_8));
						} else {
							ImageIO.write(new java.awt.image.BufferedImage(3, 5, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", body);
						}
						return new ByteArrayInputStream(body.toByteArray());
					}
				};
			}
		});
	}

	@After
	public void stopService() {
		service.stop();
	}

	protected static IxvoniaApplication app() {
		return (IxvoniaApplication) RuntimeEnvironment.getApplication();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, for at most 20 s. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
