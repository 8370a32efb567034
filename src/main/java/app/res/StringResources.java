package app.res;

import st.ixvonia.act.R;

/**
 * The event service's address and organizer, as string resource ids.
 */
public abstract class StringResources {
    public static final int NAMESPACE = R.string.service_namespace;
    public static final int HOST = R.string.service_host;
    public static final int URL_PREFIX = R.string.service_protocol;
    public static final int SERVICE_PATH = R.string.service_path;
    public static final int ORGANIZER_ID = R.string.organizer_id;
}
