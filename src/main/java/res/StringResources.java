/*
 * Re-exports one string resource id from the generated R class as a plain constant.
 */
package res;

import st.ixvonia.act.R;

public abstract class StringResources {
    public static final int st_running = R.string.st_running;
}
