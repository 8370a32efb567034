package t0;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverlayColorTest {
	private static final int WHITE = 0xFFFFFFFF;

	@Test
	public void onlyTheSurfaceColourGetsTheOverlay() {
		a_2 overlay = new a_2(true, 0xFF000000, 0, WHITE, 1f);
		// Elevation 1 at density 1: about 5% black over white.
		assertEquals(0xFFF2F2F2, overlay.c(WHITE, 1f));
		assertEquals(0x80F2F2F2, overlay.c(0x80FFFFFF, 1f));
		assertEquals(0xFFFF0000, overlay.c(0xFFFF0000, 1f));
		assertEquals(WHITE, overlay.c(WHITE, 0f));
		assertEquals(WHITE, new a_2(false, 0xFF000000, 0, WHITE, 1f).c(WHITE, 1f));
		// The app's theme doesn't turn the overlay on.
		assertEquals(WHITE, new a_2(RuntimeEnvironment.getApplication()).c(WHITE, 1f));
	}
}
