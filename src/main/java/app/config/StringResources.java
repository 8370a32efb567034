package app.config;

import st.ixvonia.act.R;

/**
 * The event service's address, as string resource ids.
 */
public abstract class StringResources {
    public static final int serviceNamespace = R.string.service_namespace;
    public static final int serviceHost = R.string.service_host;
    public static final int serviceProtocol = R.string.service_protocol;
    public static final int servicePath = R.string.service_path;
}
