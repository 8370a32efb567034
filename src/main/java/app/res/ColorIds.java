/*
 * Groups three fixed int constants: colorPrimary, colorAccent and colorSecondary.
 */
package app.res;

public abstract class ColorIds {
    public static final int colorPrimary = 2131099796;
    public static final int colorAccent = 2131099797;
    public static final int colorSecondary = 2131099798;
}
