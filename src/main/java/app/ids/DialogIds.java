/*
 * Holds one fixed int constant, layoutRes, for other code to reference.
 */
package app.ids;

public abstract class DialogIds {
    public static final int layoutRes = 2131231238;
}
