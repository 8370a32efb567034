package t0;

import android.content.Context;
import android.graphics.Color;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;
import androidx.core.graphics.ColorUtils;

import st.ixvonia.act.R;

public class a_2 {
	/**
	 * round(255 * 0.02) = round(5.1) = 5.
	 */
	private static final int f = (int) Math.round(255 * 0.02f);
	private final boolean a;
	private final int b;
	private final int c;
	private final int d;
	private final float e;

	public a_2(Context context) {
		this(
				MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
				MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
				MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
				MaterialColors.getColor(context, R.attr.colorSurface, 0),
				context.getResources().getDisplayMetrics().density);
	}

	public a_2(
			boolean enabled,
			int surfaceColor,
			int overlayColor,
			int backgroundColor,
			float displayDensity) {
		this.a = enabled;
		this.b = surfaceColor;
		this.c = overlayColor;
		this.d = backgroundColor;
		this.e = displayDensity;
	}

	private boolean e(int color) {
		return ColorUtils.setAlphaComponent(color, 255) == d;
	}

	/**
	 * With elevation equal to density: log1p(1) ≈ 0.693, times 4.5 is about 3.12, plus 2 is 5.12,
	 * divided by 100 gives about 0.051. The result is capped at 1 and is 0 for non-positive
	 * elevation or density.
	 */
	public float a(float elevation) {
		if (e <= 0 || elevation <= 0) {
			return 0;
		}
		return Math.min((((float) Math.log1p(elevation / e) * 4.5f) + 2f) / 100f, 1f);
	}

	public int b(int color, float elevation) {
		float alpha = a(elevation);
		int originalColorAlpha = Color.alpha(color);
		int compositeColor = MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), b, alpha);
		// The second blend is skipped when elevation gives no overlay or c is 0.
		if (alpha > 0 && c != 0) {
			compositeColor = MaterialColors.layer(compositeColor, ColorUtils.setAlphaComponent(c, f));
		}
		return ColorUtils.setAlphaComponent(compositeColor, originalColorAlpha);
	}
	public int c(int color, float elevation) {
		// The color passes through unchanged unless a is set and e(color) holds.
		if (a && e(color)) {
			return b(color, elevation);
		}
		return color;
	}


	public boolean d() {
		return a;
	}

}
