package app.race;

import app.model.Event;

import android.app.Application;
import android.location.Location;

import java.util.ArrayList;

/**
 * Contract through which the helpers reach resources, the current event and the event list.
 * EventHelper casts the elements of getEvents to Event, and UrlHelper needs getCurrentEvent to be
 * non-null.
 */
public abstract class RaceApplication extends Application {
    public abstract String getServerUrl();

    public abstract String getUserName();

    public abstract boolean isLoggedIn();

    public abstract void setUserName(String userName);

    public abstract void setCurrentEventValue(Event event);

    public abstract Event getCurrentEvent();

    public abstract boolean isTracking();

    public abstract ArrayList getSubscriptions();

    public abstract void setAllowNotifications(boolean value);

    public abstract ArrayList getEvents();

    public abstract ArrayList getTrackedEvents();

    public abstract int getSelectedType();

    public abstract ArrayList getEntriesByType(int type);

    public abstract void setLocation(Location location);

    public abstract void setTracked(ArrayList entries);

    public abstract void setEntries(ArrayList entries);

    public abstract void setSplits(ArrayList splits);

    public abstract void setResults(ArrayList entries);

    public abstract ArrayList getTeams();

    public abstract ArrayList getRunners();

    public abstract ArrayList getLaps();

    public abstract void setPlaces(ArrayList places);

    public abstract void setLapList(ArrayList laps);

    public abstract String getEventId();

    public abstract String getRaceNumber();
}
