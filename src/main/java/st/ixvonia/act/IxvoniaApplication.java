/*
 * Keeps the app-wide race state in one application object: event lists, recorded locations, the
 * chosen event and identifiers, and a tracking flag. Event lists come in through addResultEvents,
 * addRegistrationEvents and setSearchResults, and each of these reruns markDayChanges, so the list
 * order decides where month headers fall. addTrackedEvents instead sorts a batch into the two
 * existing lists by end time and does not redo the headers. Locations are created lazily on first
 * use, appended by addLocation and read in order by getFirstLocations, both synchronized on this
 * object. getEvents joins registration events before result events, so both lists must exist
 * first.
 */
package st.ixvonia.act;

import app.model.Distance;
import app.model.Event;

import app.race.RaceApplication;

import android.location.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class IxvoniaApplication extends RaceApplication {

	/**
	 * The results and registration lists stay null until their first add and afterwards only grow;
	 * the getters return them as they are, null included.
	 */
	private ArrayList resultEvents;
	private ArrayList searchResults;
	private ArrayList registrationEvents;
	/**
	 * Recorded Location fixes: null until addLocation, getLocations, getFirstLocations or
	 * hasLocations creates it, or whatever list setLocations last stored.
	 */
	private ArrayList locations;
	private String eventName;
	private Event currentEvent;
	/**
	 * Read back through getSelectedType.
	 */
	private int position;
	private boolean trackingEnabled;
	private ArrayList cachedEvents;
	private String raceNumber;
	private long timestamp;
	/**
	 * Returned by both getEventId and getUserName.
	 */
	private String eventId;
	
	public void setEventName(String name) {
		this.eventName = name;
	}
	
	public void setEventId(String id) {
		this.eventId = id;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Splits events at the current moment. An event whose end time is at or before now goes to the
	 * registration list, every other event goes to the results list. Both lists must already exist
	 * (see addRegistrationEvents and addResultEvents).
	 */
	@Override
	public void addTrackedEvents(ArrayList events) {

		Calendar cal = Calendar.getInstance();
		// Now is read once, so every event in the batch is compared against the same instant.
		long today = cal.getTimeInMillis();
		Iterator itr = events.iterator();
		while(itr.hasNext()) {
			Event e = (Event)itr.next();
			if(today >= e.getEndDate().getTimeInMillis()) {
				registrationEvents.add(e);
			}else {
				resultEvents.add(e);
			}
		}
	}

	@Override
	public ArrayList getEvents() {

		ArrayList al = new ArrayList();
		al.addAll(getRegistrationEvents());
		al.addAll(getResultEvents());
		return al;
	}

	@Override
	public synchronized void addLocation(Location location) {

		if(this.locations == null) {
			this.locations = new ArrayList();
		}
		this.locations.add(location);
	}

	@Override
	public void addResultEvents(ArrayList resultEvents) {

		if(this.resultEvents == null) {
			this.resultEvents = new ArrayList();
		}
		this.resultEvents.addAll(resultEvents);
		// Headers are recomputed over the whole list, so the first appended event gets no header
		// if it falls in the same month as the last event already stored.
		this.markDayChanges(this.resultEvents);
	}

	/**
	 * Unlike addResultEvents and addRegistrationEvents, this replaces the previous list.
	 */
	@Override
	public void setSearchResults(ArrayList searchResults) {
		// Copies the caller's list, so later changes to the caller's list are not seen here.
		this.searchResults = new ArrayList();
		this.searchResults.addAll(searchResults);
		this.markDayChanges(this.searchResults);
	}

	@Override
	public void addRegistrationEvents(ArrayList registrationEvents) {
		if(this.registrationEvents == null) {
			this.registrationEvents = new ArrayList();
		}
		this.registrationEvents.addAll(registrationEvents);
		this.markDayChanges(this.registrationEvents);
	}

	// Flags each event that starts a new year/month group
	private void markDayChanges(ArrayList entries) {
		// A header depends only on the previous event, so the list must already be in date order
		// for each month to get a single header; for example, months A, A, B, A give true, false,
		// true, true.
		int currYear = 1970, currDate = 0;
		Iterator itr = entries.iterator();
		while(itr.hasNext()) {

			Event e = (Event)itr.next();
			int year = currYear, month = currDate;
			// The date comes from a selected distance whose id is above zero and that has a stored
			// entry; otherwise the event's own start date is used.
			if(e.getSelectedDistanceId() > 0 && e.getDistances().get(e.getSelectedDistanceId()) != null) {
				year = ((Distance)e.getDistances().get(e.getSelectedDistanceId())).getStartDate().get(Calendar.YEAR);
				month = ((Distance)e.getDistances().get(e.getSelectedDistanceId())).getStartDate().get(Calendar.MONTH);
			}else {
				year = e.getStartDate().get(Calendar.YEAR);
				month = e.getStartDate().get(Calendar.MONTH);
			}

			if(year == currYear  && month == currDate) {
				e.setMonthHeader(false);
			}else {
				currYear = year;
				currDate = month;
				e.setMonthHeader(true);
			}
		}		
	}

	/**
	 * Replaces the list by reference, whereas addLocation appends to it.
	 */
	@Override
	public void setLocations(ArrayList locations) {
		this.locations = locations;
	}

	@Override
	public ArrayList getLocations() {
		// Like getFirstLocations and hasLocations, this creates the empty list so callers never
		// get null; callers receive the live list, not a copy.
		if(this.locations == null) {
			this.locations = new ArrayList();
		}
		return this.locations;
	}

	@Override
	public ArrayList getResultEvents() {
		return resultEvents;
	}

	@Override
	public void setCachedEvents(ArrayList events) {
		this.cachedEvents = events;
	}

	@Override
	public ArrayList getCachedEvents() {
		return cachedEvents;
	}

	@Override
	public void setCurrentEventValue(Event currentEvent) {
		this.currentEvent = currentEvent;
	}

	@Override
	public void setTracking(boolean value) {
		this.trackingEnabled = value;
	}
	
	@Override
	public ArrayList getSearchResults() {
		return searchResults;
	}
	
	@Override
	public void setRaceNumber(String raceNumber) {
		this.raceNumber = raceNumber;
	}

	@Override
	public String getEventName() {
		return this.eventName;
	}

	@Override
	public Event getCurrentEvent() {
		return this.currentEvent;
	}

	/**
	 * Returns the first count locations, capped at the number stored. For example, asking for 5
	 * with 3 stored returns 3, and zero or a negative count returns an empty list.
	 */
	@Override
	public synchronized ArrayList getFirstLocations(int count) {

		if(this.locations == null) {
			this.locations = new ArrayList();
		}

		if(count > this.locations.size()) {
			count = this.locations.size();
		}
		// The new list holds the same Location objects, so callers can drop or reorder it without
		// touching the stored list.
		ArrayList lst = new ArrayList();
		for(int i = 0; i < count; i++) {
			Location l = (Location)this.locations.get(i);
			lst.add(l);
		}
		return lst;
	}

	@Override
	public String getUserName() {
		return this.eventId;
	}
	
	// Read under this name by CoordinateUploader; Context has a getUserId of its own.
	@Override
	public String getRaceNumber(){
		return raceNumber;
	}

	@Override
	public String getEventId() {
		return this.eventId;
	}
	
	@Override
	public int getSelectedType() {
		return this.position;
	}

	@Override
	public ArrayList getRegistrationEvents() {
		return this.registrationEvents;
	}

	@Override
	public boolean hasLocations() {

		if(this.locations != null) {
			return this.locations.size() > 0;
		}else {
			// Checking for emptiness also creates the list as a side effect.
			this.locations = new ArrayList();
		}
		return this.locations.size() > 0;
	}
	
	public long getTimestamp(){
		return this.timestamp;
	}

	@Override
	public boolean isTracking() {
		return this.trackingEnabled;
	}
}
