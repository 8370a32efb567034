/*
 * Checks that EventListNewActivity offers an update only when the store.version property names a
 * newer version, and that the list opens without waiting for that check. The before-step runs
 * LoadEventsTask and idles, so the lists are loaded before each activity is built.
 */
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest extends AppTestSupport {

	@Before
	public void loadTheLists() {
		new LoadEventsTask(success -> { }, app()).execute();
		idle();
	}

	@Test
	public void aNewerVersionInTheStoreShowsTheUpdateDialogOnceTheStoreAnswers() throws Exception {
		System.setProperty("store.version", "1.0.0");
		Robolectric.buildActivity(EventListNewActivity.class).setup();
		idle();
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		// The list opens while the store is still silent.
		System.setProperty("store.version", "1.0.1");
		// A real thread pool runs the AsyncTask off the main looper, so setup can return while the
		// check is still waiting.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
		System.setProperty("hosts.held", "true");
		// Integer.getInteger gives null when hosts.answered is unset, so the counter must already
		// exist; it must not move while setup runs.
		int answered = Integer.getInteger("hosts.answered");
		Robolectric.buildActivity(EventListNewActivity.class).setup();
		assertEquals(answered, (int) Integer.getInteger("hosts.answered"));
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		System.setProperty("hosts.held", "false");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("Update available", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}
}
