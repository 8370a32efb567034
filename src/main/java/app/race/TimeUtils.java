/*
 * Converts between date-time text and Calendar values and formats dates, month names and durations
 * for display. Parsing reads "yyyy-MM-ddTHH:mm[:ss]" into a Calendar in the Copenhagen zone, while
 * formatUtcDateTime writes the same layout in UTC. Month names come from the application's string
 * resources by zero-based month index.
 */
package app.race;

import resources.StringResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class TimeUtils {

    /**
     * The text must contain "T" and at least hour, minute, year, month and day, or the array reads
     * or parseInt throw.
     */
    public static Calendar parseDateTime(String dateTime) {
        String[] parts = dateTime.split("T");
        String t = parts[1];
        String d = parts[0];

        String[] times = t.split(":");

        // The calendar starts from the current instant, so milliseconds, and seconds when the time
        // has no seconds part, keep the current clock's values.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(times[1]));
        if (times.length > 2) {
            c.set(Calendar.SECOND, Integer.parseInt(times[2]));
        }
        String[] dts = d.split("-");

        c.set(Calendar.YEAR, Integer.parseInt(dts[0]));
        String m = dts[1];
        if (m.startsWith("0")) {
            m = m.substring(1);
        }
        // The month is stored zero-based: "2020-03-07T09:05" gives MONTH 2, day 7, 09:05.
        c.set(Calendar.MONTH, Integer.parseInt(m) - 1);

        String s = dts[2];
        if (s.startsWith("0")) {
            s = s.substring(1);
        }
        c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s));
        c.setTimeZone(TimeZone.getTimeZone("Europe/Copenhagen"));
        return c;
    }

    /**
     * Example: 0 gives "1970-01-01T00:00:00"; the space in the pattern is swapped for "T" to match
     * the layout parseDateTime reads.
     */
    public static String formatUtcDateTime(long utcTime) {
        Date date = new Date(utcTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        String confTime = sdf.format(date);
        return confTime.replace(' ', 'T');
    }

    /**
     * Gives the month name, a space and the year; an unknown month gives "nan <year>".
     */
    public static String formatMonthYear(int month, int year, RaceApplication application) {
        return getMonthName(month, application) + " " + year;
    }

    /**
     * The month is a zero-based index matching Calendar.MONTH; anything outside 0..11 gives the
     * literal "nan".
     */
    public static String getMonthName(int month, RaceApplication application) {
        switch (month) {
            case 0:
                return application.getResources().getString(StringResources.january);
            case 1:
                return application.getResources().getString(StringResources.february);
            case 2:
                return application.getResources().getString(StringResources.march);
            case 3:
                return application.getResources().getString(StringResources.april);
            case 4:
                return application.getResources().getString(StringResources.may);
            case 5:
                return application.getResources().getString(StringResources.june);
            case 6:
                return application.getResources().getString(StringResources.july);
            case 7:
                return application.getResources().getString(StringResources.august);
            case 8:
                return application.getResources().getString(StringResources.september);
            case 9:
                return application.getResources().getString(StringResources.october);
            case 10:
                return application.getResources().getString(StringResources.november);
            case 11:
                return application.getResources().getString(StringResources.december);
            default:
                return "nan";
        }
    }

    /**
     * Same index as getMonthName, but returns the short month names.
     */
    public static String getMonthShortName(int month, RaceApplication application) {
        switch (month) {
            case 0:
                return application.getResources().getString(StringResources.january_short);
            case 1:
                return application.getResources().getString(StringResources.february_short);
            case 2:
                return application.getResources().getString(StringResources.march_short);
            case 3:
                return application.getResources().getString(StringResources.april_short);
            case 4:
                return application.getResources().getString(StringResources.may_short);
            case 5:
                return application.getResources().getString(StringResources.june_short);
            case 6:
                return application.getResources().getString(StringResources.july_short);
            case 7:
                return application.getResources().getString(StringResources.august_short);
            case 8:
                return application.getResources().getString(StringResources.september_short);
            case 9:
                return application.getResources().getString(StringResources.october_short);
            case 10:
                return application.getResources().getString(StringResources.november_short);
            case 11:
                return application.getResources().getString(StringResources.december_short);
            default:
                return "nan";
        }
    }

    /**
     * Builds "day. month. year" with no zero padding, e.g. 7 March 2020 gives "7. " followed by
     * the short March name and ". 2020".
     */
    public static String formatDate(Calendar cal, RaceApplication app) {
        String text = cal.get(Calendar.DATE) + "";
        text += ". " + getMonthShortName(cal.get(Calendar.MONTH), app);
        text += ". " + cal.get(Calendar.YEAR);
        return text;
    }

    /**
     * Example: 3,725,000 ms gives 3725 s, so seconds 5, minutes 62 % 60 = 2 and hours 1, giving
     * "1:02:05"; under an hour the hour part is omitted, as in 59,000 ms giving "00:59".
     */
    public static String formatDuration(long millis) {
        double dsecond = millis / 1000.0;
        long second = (long) dsecond;
        second = second % 60;
        long minute = (long) (dsecond / 60);
        minute = minute % 60;
        // Hours are not wrapped at 24, so 90,000,000 ms gives "25:00:00".
        long hour = (long) (dsecond / (60 * 60));

        String text = hour > 0 ? "" + String.format("%d", hour) + ":" : "";
        text += String.format("%02d", minute) + ":";
        text += String.format("%02d", second);
        return text;
    }

    /**
     * Compares the year, month and day fields, each calendar read in its own time zone, so near
     * midnight the same instant can count as today or not depending on which zone each calendar
     * uses.
     */
    public static boolean isToday(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH) && calendar.get(Calendar.DATE) == now.get(Calendar.DATE);
    }
}
