/*
 * Holds one integer constant, resId, as a static final field.
 */
package app.res2;

public abstract class ResourceIds { 
    public static final int resId = 2131755037;
}
