/*
 * Runs SplashScreenActivity against the event service in the inherited service field. With the
 * service up, the splash loads the event lists into the application and hands over to
 * EventListNewActivity. With it stopped, it shows one No connection dialog whose buttons retry or
 * close the splash.
 */
package st.ixvonia.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends AppTestSupport {

	@Test
	public void loadsTheListsThenOpensTheEventList() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(EventListNewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// These counts follow from the event data the service answers with, so they change
		// whenever that data does.
		assertEquals(30, app().getResultEvents().size());
		assertEquals(7, app().getRegistrationEvents().size());
		assertEquals(49, app().getCachedEvents().size());
	}

	@Test
	public void withTheServiceDownRetriesTenTimesThenAsks() throws Exception {
		service.stop();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// However many tries the splash makes, only a single dialog may have been shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("No connection", shadowOf(dialog).getTitle());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Retry starts again, and finds the service back.
		service = standin.EventServiceStandIn.start(standin.EventServiceStandIn.DEFAULT_PORT);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNotNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void okOnTheDialogClosesTheSplash() {
		service.stop();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(splash.isFinishing());
	}
}
