/*
 * Tests FontRequestWorker with requests to an authority that has no provider. A typeface placed in
 * the shared cache is returned and answered at once. An uncached request fails, and every caller
 * waiting on it gets the failure. Callbacks are posted to the main looper, so the tests idle it
 * before reading the answers.
 */
package fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontRequestTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Collects each retrieved typeface or failure reason in the order the callbacks fire.
	 */
	private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());

	private CallbackWithHandler callback() {
		return new CallbackWithHandler(new FontsContractCompat.FontRequestCallback() {
			@Override
			public void onTypefaceRetrieved(Typeface typeface) {
				answers.add(typeface);
			}

			@Override
			public void onTypefaceRequestFailed(int reason) {
				answers.add(reason);
			}
		}, new Handler(Looper.getMainLooper()));
	}

	/**
	 * The certificate list is empty, and no installed provider has this authority, so any real
	 * fetch fails.
	 */
	private static FontRequest request(String query) {
		return new FontRequest("no.such.provider", "no.such.package", query, Collections.<List<byte[]>>emptyList());
	}

	@Test
	public void aCachedFontIsAnsweredAtOnce() {
		FontRequest request = request("cached");
		// The cache key is the request identifier, a dash and the style, so this entry is stored
		// under "<identifier>-1" because BOLD is 1.
		FontRequestWorker.typefaceCache.put(request.getIdentifier() + "-" + Typeface.BOLD, Typeface.DEFAULT_BOLD);
		assertSame(Typeface.DEFAULT_BOLD, FontRequestWorker.requestFontSync(context, request, callback(), Typeface.BOLD, -1));
		// The answer is posted to the main-looper handler, so it shows up only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList(Typeface.DEFAULT_BOLD), answers);
	}

	@Test
	public void aFailedRequestAnswersEveryWaitingCaller() throws Exception {
		FontRequest request = request("missing");
		// An async request returns null and answers later; the second call uses the same
		// identifier while the first is still pending.
		assertNull(FontRequestWorker.requestFontAsync(context, request, Typeface.NORMAL, null, callback()));
		assertNull(FontRequestWorker.requestFontAsync(context, request, Typeface.NORMAL, null, callback()));
		// Polls at most 100 times at 50 ms, about 5 s, until both callers have answered.
		for (int i = 0; i < 100 && answers.size() < 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// No provider for the authority: -1, for both callers.
		assertEquals(List.of(-1, -1), answers);
		// On the calling thread, without the shared executor, the same failure.
		assertNull(FontRequestWorker.requestFontSync(context, request, callback(), Typeface.NORMAL, -1));
	}
}
