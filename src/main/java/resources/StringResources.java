/*
 * Mirrors string resource ids from the app's generated R class as int constants, grouped by where
 * they are used. Each field holds only an id, so the text itself has to be read through a
 * Context's resources, which is why callers such as the time tests pass the application along.
 */
package resources;

import st.ixvonia.act.R;

/**
 * The web site's address, the web page's dialogs, month names and the update dialog, as string
 * resource ids.
 */
public abstract class StringResources {
    /**
     * Host and protocol are kept as two separate ids.
     */
    public static final int server_host = R.string.server_host;
    public static final int server_protocol = R.string.server_protocol;
    /**
     * Loading and error dialog texts; close and retry are the error dialog's two labels.
     */
    public static final int loading_title = R.string.loading_title;
    public static final int loading_message = R.string.loading_message;
    public static final int error_title = R.string.error_title;
    public static final int error_message = R.string.error_message;
    public static final int error_close = R.string.error_close;
    public static final int error_retry = R.string.error_retry;
    /**
     * Full month names, January through December in declared order; the time tests expect index 11
     * to read December.
     */
    public static final int january = R.string.january;
    public static final int february = R.string.february;
    public static final int march = R.string.march;
    public static final int april = R.string.april;
    public static final int may = R.string.may;
    public static final int june = R.string.june;
    public static final int july = R.string.july;
    public static final int august = R.string.august;
    public static final int september = R.string.september;
    public static final int october = R.string.october;
    public static final int november = R.string.november;
    public static final int december = R.string.december;
    /**
     * Short month names in the same order, such as the "Sep" the time tests expect for September.
     */
    public static final int january_short = R.string.january_short;
    public static final int february_short = R.string.february_short;
    public static final int march_short = R.string.march_short;
    public static final int april_short = R.string.april_short;
    public static final int may_short = R.string.may_short;
    public static final int june_short = R.string.june_short;
    public static final int july_short = R.string.july_short;
    public static final int august_short = R.string.august_short;
    public static final int september_short = R.string.september_short;
    public static final int october_short = R.string.october_short;
    public static final int november_short = R.string.november_short;
    public static final int december_short = R.string.december_short;
    /**
     * Title and message for the update dialog.
     */
    public static final int update_title = R.string.update_title;
    public static final int update_message = R.string.update_message;
}
