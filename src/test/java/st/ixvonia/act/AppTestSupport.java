package st.ixvonia.act;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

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
