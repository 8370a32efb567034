/*
 * Drives ResultWebViewActivity under Robolectric with event 101 as the application's current
 * event. It checks which page the WebView loads for the webview_type extra and how the menu and
 * back buttons and the drawer behave. It also checks what the WebViewClient shows while a page
 * loads or fails, and which links stay in the WebView or go to another app. The helpers open the
 * activity through its lifecycle and reach the WebView, its client and fake requests through
 * Robolectric's shadows.
 */
package st.ixvonia.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.drawerlayout.widget.DrawerLayout;

import app.athlete.GetEventSoap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResultWebViewActivityTest extends AppTestSupport {
	private static final String SITE = "https://www.raceresults.example/event/101/app";

	@Before
	public void chooseAnEvent() throws Exception {
		// The expected URLs below belong to this event, so it is fetched by id before each test.
		app().setCurrentEventValue(GetEventSoap.fetchEvent(101, app()));
	}

	private static ResultWebViewActivity open(Intent intent) {
		return Robolectric.buildActivity(ResultWebViewActivity.class, intent).setup().get();
	}

	private static WebView webView(ResultWebViewActivity activity) {
		return activity.findViewById(R.id.webView);
	}

	private static WebViewClient client(ResultWebViewActivity activity) {
		return shadowOf(webView(activity)).getWebViewClient();
	}

	private static WebResourceRequest request(boolean mainFrame) {
		// WebResourceRequest is an interface, so a dynamic proxy is enough: only isForMainFrame is
		// answered, with the given flag, and every other method returns null.
		return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class[] {WebResourceRequest.class},
				(proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : null);
	}

	/** Runs the drawer's slide, which moves on as frames are drawn. */
	private static void settle(DrawerLayout drawer) {
		// 100 steps of 20 ms let 2 seconds of looper time pass; computeScroll after each step
		// moves the slide on, since nothing draws frames here.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
	}

	@Test
	public void loadsThePageOfItsTypeAndTheDrawerLeadsToTheList() {
		// Type 1 loads the event's own page; with no extra the activity loads the results page,
		// SITE plus /results.
		Intent eventPage = new Intent().putExtra("webview_type", 1);
		assertEquals(SITE, shadowOf(webView(open(eventPage))).getLastLoadedUrl());
		ResultWebViewActivity activity = open(new Intent());
		assertEquals(SITE + "/results", shadowOf(webView(activity)).getLastLoadedUrl());

		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		View left = activity.findViewById(R.id.list_relative);
		// The menu button toggles the drawer, so a second click closes it again; settle is needed
		// after each click because isDrawerOpen only changes once the slide has ended.
		activity.findViewById(R.id.imgMenu).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(left));
		activity.findViewById(R.id.imgMenu).performClick();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(left));

		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// start caused by the title.
		left.performClick();
		assertEquals(EventListNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.txtTitle).performClick();
		assertEquals(EventListNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backWalksThePageHistoryBeforeClosing() {
		ResultWebViewActivity activity = open(new Intent());
		// setCanGoBack steers the shadow's answer, so one button shows both branches: with history
		// it calls goBack and stays open, without it the activity finishes.
		shadowOf(webView(activity)).setCanGoBack(true);
		activity.findViewById(R.id.imgBack).performClick();
		assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(webView(activity)).setCanGoBack(false);
		activity.findViewById(R.id.imgBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLoadingPageShowsProgressAndAFailedOneOffersCloseAndRetry() {
		ResultWebViewActivity activity = open(new Intent());
		WebView webView = webView(activity);
		client(activity).onPageStarted(webView, SITE, null);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		client(activity).onPageFinished(webView, SITE);
		assertFalse(progress.isShowing());

		// Loading another address first makes the retry observable: the last loaded URL can only
		// return to SITE plus /results if the retry loads the activity's own page again.
		webView.loadUrl("https://www.raceresults.example/other");
		// A failed image or script leaves the page as it is.
		client(activity).onReceivedError(webView, request(false), null);
		assertEquals(progress, ShadowDialog.getLatestDialog());
		client(activity).onReceivedError(webView, request(true), null);
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Page not loaded", shadowOf(error).getTitle());
		// The negative button is the retry; dialog button clicks are delivered through a handler,
		// so idle() must run before the reload shows.
		error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(SITE + "/results", shadowOf(webView).getLastLoadedUrl());
		// A second main-frame failure raises the dialog again; this time the positive button
		// closes the activity.
		client(activity).onReceivedError(webView, request(true), null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ownSiteItsFacebookBackLinksAndPaymentStayInAllElseOpensOutside() {
		ResultWebViewActivity activity = open(new Intent());
		WebView webView = webView(activity);
		shadowOf(activity).clearNextStartedActivities();
		String[] staying = {"https://www.raceresults.example/event/7/app", "https://www.facebook.com/groups/x?ref=www.raceresults.example",
				"https://ssl.ditonlinebetalingssystem.dk/pay"};
		// Each of these is loaded into the same WebView: shouldOverrideUrlLoading reports it
		// handled and no other activity is started.
		for (String url : staying) {
			assertTrue(client(activity).shouldOverrideUrlLoading(webView, url));
			assertEquals(url, shadowOf(webView).getLastLoadedUrl());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
		String[] leaving = {"https://www.facebook.com/share?u=www.raceresults.example", "https://timing.example.org/results/1"};
		// Each of these becomes an ACTION_VIEW intent carrying the URL unchanged.
		for (String url : leaving) {
			client(activity).shouldOverrideUrlLoading(webView, url);
			Intent outside = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, outside.getAction());
			assertEquals(url, outside.getDataString());
		}
	}
}
