/*
 * Derives display data for events: a title with any trailing year moved into a separate date
 * string, the tracked events starting near the current time, and a signup or race status. The
 * tracked list and the status both take the start from the selected distance when one is chosen
 * and found in the event's distance map, else from the event itself.
 */
package app.race;

import app.model.Distance;
import app.model.Event;
import types.EventStatus;
import types.TrackingMode;

import android.text.Html;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public abstract class EventHelper {

    /**
     * Carries the shortened title and the year text taken off the event name.
     */
    public static class EventSummary {
        private String title;

        private String date;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    public static EventSummary buildEventSummary(Event event, int length) {
        String race = event.getName();
        String year1 = String.valueOf(event.getStartDate().get(Calendar.YEAR));
        String year2 = String.valueOf(event.getEndDate().get(Calendar.YEAR));
        // Replacing a short year with "9999" guarantees four characters, so substring(2) below
        // always yields a two-digit suffix.
        year1 = year1.length() < 4 ? "9999" : year1;
        year2 = year2.length() < 4 ? "9999" : year2;
        String date = year2;
        // Example: "City Run 2019/2020" with years 2019 and 2020 matches the first test, loses its
        // last 9 characters and gets the date "2019/2020"; a dash between the years gives the same
        // slash date.
        if (race.endsWith(year2)) {
            if (race.endsWith(year1 + "/" + year2)) {
                race = race.substring(0, race.length() - 9);
                date = year1 + "/" + year2;
            } else if (race.endsWith(year1 + "-" + year2)) {
                race = race.substring(0, race.length() - 9);
                date = year1 + "/" + year2;
            } else {
                race = race.substring(0, race.length() - 4);
            }
        } else if (race.endsWith(year2.substring(2))) {
            if (race.endsWith(year1 + "/" + year2.substring(2))) {
                race = race.substring(0, race.length() - 7);
                date = year1 + "/" + year2;
            } else if (race.endsWith(year1.substring(2) + "/" + year2.substring(2))) {
                race = race.substring(0, race.length() - 1 - 4);
                date = year1 + "/" + year2;
            } else {
                race = race.substring(0, race.length() - 2);
            }
        } else {
            // A name with no recognised year keeps its full text and gets an empty date.
            date = "";
        }

        String title = stripTrailingPunctuation(race);
        // Decoding HTML before the length check means truncation counts visible characters.
        title = Html.fromHtml(title).toString();
        // The cut keeps length - 3 characters and appends "...", so the result is exactly length
        // long; e.g. length 10 turns a 15-character title into 7 characters plus "...".
        if (length > 4 && title.length() > length) {
            title = title.substring(0, length - 3) + "...";
        }

        EventSummary summary = new EventSummary();
        summary.setTitle(title);
        summary.setDate(date);
        return summary;

    }

    /**
     * Keeps tracked events whose start falls within the next 14 days or the last 3 days. When a
     * listed distance is selected, its start is used instead.
     */
    public static ArrayList getTrackedEvents(RaceApplication application) {
        ArrayList trackedEvents = new ArrayList<Event>();
        for (Event event : (ArrayList<Event>) application.getEvents()) {
            if (event.getTrackingMode() != TrackingMode.Tracking) {
                continue;
            }
            HashMap distances = event.getDistances();
            Calendar date = event.getStartDate();
            int selectedType = event.getSelectedDistanceId();
            // A positive selected id means a distance was chosen; an event that then has no
            // distance map at all is dropped.
            if (selectedType > 0) {
                if (distances == null)
                    continue;

                // A selected distance missing from the map leaves the event's own start.
                if (distances.get(selectedType) != null)
                    date = ((Distance) distances.get(selectedType)).getStartDate();
            }
            Calendar now = Calendar.getInstance();
            long diff = date.getTimeInMillis() - now.getTimeInMillis();
            // The window is open at both ends, so a start exactly at now is excluded; 14 days is
            // 1,209,600,000 ms, which still fits in an int.
            if (diff > 0 && diff < 14 * 24 * 3600 * 1000 || diff < 0 && -diff < 3 * 24 * 3600 * 1000) {
                // Keeps an event once even if the source list holds it twice.
                if (!trackedEvents.contains(event)) {
                    trackedEvents.add(event);
                }
            }
        }
        return trackedEvents;
    }

    /**
     * A null event reports SignupOpen. Otherwise the checks run in a fixed order: today, then
     * after start, then the signup window and spots.
     */
    public static EventStatus getEventStatus(Event event) {
        if (event == null) {
            return EventStatus.STEventStatus_SignupOpen;
        }
        Calendar startDate;
        if ((event.getDistances() == null || event.getSelectedDistanceId() <= 0 || event.getDistances().get(event.getSelectedDistanceId()) == null)) {
            startDate = event.getStartDate();
        } else {
            startDate = ((Distance) event.getDistances().get(event.getSelectedDistanceId())).getStartDate();
        }
        // This comes before the clock comparison, so an event starting today reports Today even
        // after its start time has passed.
        if (TimeUtils.isToday(startDate)) {
            return EventStatus.STEventStatus_Today;
        }
        GregorianCalendar now = new GregorianCalendar();
        if (now.getTimeInMillis() > startDate.getTimeInMillis()) {
            // after race start
            Calendar scanRef = event.getLastScanTime();
            // Example: a last scan 10 minutes ago gives 10 < 30, so IsLive; 45 minutes gives
            // GotResults.
            long minutesTimeFromNow = (now.getTimeInMillis() - scanRef.getTimeInMillis()) / (60 * 1000);
            if (minutesTimeFromNow < 30) {
                return EventStatus.STEventStatus_IsLive;
            }
            return EventStatus.STEventStatus_GotResults;
        } else {
            // before race start
            if (now.getTimeInMillis() < event.getSignupDeadline().getTimeInMillis()) {
                // before signup closes
                if (now.getTimeInMillis() < event.getSignupStart().getTimeInMillis()) {
                    return EventStatus.STEventStatus_AwaitingSignupOpening;
                }
                if (!event.hasAvailableSpots()) {
                    return EventStatus.STEventStatus_SoldOut;
                } else {
                    return EventStatus.STEventStatus_SignupOpen;
                }
            } else {
                return EventStatus.STEventStatus_SignupClosed;
            }
        }
    }

    /**
     * Trims, then removes at most one trailing "-", ":" or ";"; e.g. "Race -:" becomes "Race -".
     */
    private static String stripTrailingPunctuation(String race) {
        race = race.trim();
        if (race.endsWith("-") || race.endsWith(":") || race.endsWith(";")) {
            race = race.substring(0, race.length() - 1).trim();
        }
        return race;
    }
}
