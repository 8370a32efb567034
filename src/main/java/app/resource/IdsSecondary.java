/*
 * Holds one integer resource id, fixed by a static initializer block.
 */
package app.resource;

public abstract class IdsSecondary {

    // resource id
    public static final int resourceId;

    static {
        resourceId = 2131427386;
    }

}
