/*
 * Checks when ElevationOverlayProvider tints a colour. Tinting happens only if the overlay is
 * enabled, the colour's RGB matches the surface colour, and the elevation is above zero; the app
 * theme leaves it off.
 */
package elevation;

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
		ElevationOverlayProvider overlay = new ElevationOverlayProvider(true, 0xFF000000, 0, WHITE, 1f);
		// Elevation 1 at density 1: about 5% black over white.
		assertEquals(0xFFF2F2F2, overlay.compositeOverlayIfNeeded(WHITE, 1f));
		// The input's 0x80 alpha is kept and only the RGB is blended, so a translucent surface
		// colour still counts as a match.
		assertEquals(0x80F2F2F2, overlay.compositeOverlayIfNeeded(0x80FFFFFF, 1f));
		// Red is not the surface colour and comes back unchanged.
		assertEquals(0xFFFF0000, overlay.compositeOverlayIfNeeded(0xFFFF0000, 1f));
		assertEquals(WHITE, overlay.compositeOverlayIfNeeded(WHITE, 0f));
		assertEquals(WHITE, new ElevationOverlayProvider(false, 0xFF000000, 0, WHITE, 1f).compositeOverlayIfNeeded(WHITE, 1f));
		// The app's theme doesn't turn the overlay on.
		assertEquals(WHITE, new ElevationOverlayProvider(RuntimeEnvironment.getApplication()).compositeOverlayIfNeeded(WHITE, 1f));
	}
}
