/*
 * Holds one fixed int constant, layoutRes, for other code to reference.
 */
package app.viewmodel;

public abstract class LifecycleIds {
    public static final int layoutRes = 2131231241;
}
