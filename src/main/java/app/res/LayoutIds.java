/*
 * Holds one fixed int constant, layoutRes, for other code to reference.
 */
package app.res;

public abstract class LayoutIds {
    public static final int layoutRes = 2130903922;
}
