/*
 * Tints colours by elevation following the theme. The context constructor reads the overlay
 * switch, the overlay and accent colours, the surface colour and the display density once.
 * compositeOverlayIfNeeded applies the overlay only to the theme's surface colour, and only while
 * the switch is on. compositeOverlay does the blending, with a strength from
 * calculateOverlayAlphaFraction that grows logarithmically with elevation in dp.
 */
package elevation;

import android.content.Context;
import android.graphics.Color;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;
import androidx.core.graphics.ColorUtils;

import st.ixvonia.act.R;

public class ElevationOverlayProvider {
	/**
	 * 255 * 0.02 = 5.1, which rounds to 5, so the accent is layered at about 2% opacity.
	 */
	private static final int OVERLAY_ACCENT_COLOR_ALPHA = (int) Math.round(255 * 0.02f);
	private final boolean elevationOverlayEnabled;
	private final int elevationOverlayColor;
	private final int elevationOverlayAccentColor;
	private final int colorSurface;
	private final float displayDensity;

	/**
	 * A missing attribute falls back to false or to colour 0, so an unthemed context gives a
	 * disabled overlay and no accent blend.
	 */
	public ElevationOverlayProvider(Context context) {
		this(
				MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
				MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
				MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
				MaterialColors.getColor(context, R.attr.colorSurface, 0),
				context.getResources().getDisplayMetrics().density);
	}

	public ElevationOverlayProvider(
			boolean elevationOverlayEnabled,
			int elevationOverlayColor,
			int elevationOverlayAccentColor,
			int colorSurface,
			float displayDensity) {
		this.elevationOverlayEnabled = elevationOverlayEnabled;
		this.elevationOverlayColor = elevationOverlayColor;
		this.elevationOverlayAccentColor = elevationOverlayAccentColor;
		this.colorSurface = colorSurface;
		this.displayDensity = displayDensity;
	}

	/**
	 * Alpha is forced to 255 before the comparison, so a translucent copy of the surface colour
	 * still matches.
	 */
	private boolean isThemeSurfaceColor(int color) {
		return ColorUtils.setAlphaComponent(color, 255) == colorSurface;
	}

	/**
	 * Elevation is divided by density to get dp. Example: density 2 and elevation 8 px give 4 dp;
	 * log1p(4) ≈ 1.609, times 4.5 ≈ 7.24, plus 2 ≈ 9.24, divided by 100 ≈ 0.092. The result is
	 * capped at 1. Zero or negative input gives 0.
	 */
	public float calculateOverlayAlphaFraction(float elevation) {
		if (displayDensity <= 0 || elevation <= 0) {
			return 0;
		}
		return Math.min((((float) Math.log1p(elevation / displayDensity) * 4.5f) + 2f) / 100f, 1f);
	}

	public int compositeOverlay(int color, float elevation) {
		float alpha = calculateOverlayAlphaFraction(elevation);
		int originalColorAlpha = Color.alpha(color);
		int compositeColor = MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), elevationOverlayColor, alpha);
		// The second blend is skipped when elevation gives no overlay or the accent colour is 0.
		if (alpha > 0 && elevationOverlayAccentColor != 0) {
			compositeColor = MaterialColors.layer(compositeColor, ColorUtils.setAlphaComponent(elevationOverlayAccentColor, OVERLAY_ACCENT_COLOR_ALPHA));
		}
		return ColorUtils.setAlphaComponent(compositeColor, originalColorAlpha);
	}
	public int compositeOverlayIfNeeded(int color, float elevation) {
		// The color passes through unchanged unless the overlay is enabled and color is the
		// theme's surface colour.
		if (elevationOverlayEnabled && isThemeSurfaceColor(color)) {
			return compositeOverlay(color, elevation);
		}
		return color;
	}


	public boolean isThemeElevationOverlayEnabled() {
		return elevationOverlayEnabled;
	}

}
