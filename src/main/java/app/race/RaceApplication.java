/*
 * Declares the app-wide state that the race classes read and write: the current event, lists of
 * events for tracking, registration, results, search and cache, recorded locations, the tracking
 * flag and the race number.
 */
package app.race;

import app.model.Event;

import android.app.Application;
import android.location.Location;

import java.util.ArrayList;

public abstract class RaceApplication extends Application {
    public abstract String getEventName();

    public abstract String getUserName();

    public abstract boolean hasLocations();

    public abstract void setRaceNumber(String raceNumber);

    public abstract void setCurrentEventValue(Event event);

    /**
     * UrlHelper dereferences this result, so it must be set before any event or results URL is
     * built.
     */
    public abstract Event getCurrentEvent();

    public abstract boolean isTracking();

    public abstract ArrayList getRegistrationEvents();

    public abstract void setTracking(boolean value);

    /**
     * EventHelper.getTrackedEvents casts this list to Event items, so it must hold only Event
     * objects.
     */
    public abstract ArrayList getEvents();

    public abstract ArrayList getSearchResults();

    public abstract int getSelectedType();

    public abstract ArrayList getFirstLocations(int count);

    public abstract void addLocation(Location location);

    public abstract void addTrackedEvents(ArrayList events);

    public abstract void setSearchResults(ArrayList events);

    public abstract void addRegistrationEvents(ArrayList events);

    public abstract void addResultEvents(ArrayList events);

    public abstract ArrayList getResultEvents();

    public abstract ArrayList getLocations();

    public abstract ArrayList getCachedEvents();

    public abstract void setLocations(ArrayList locations);

    public abstract void setCachedEvents(ArrayList events);

    public abstract String getEventId();

    public abstract String getRaceNumber();
}
