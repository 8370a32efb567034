package st.ixvonia.act;

import app.model.Distance;
import app.model.Event;

import app.race.RaceApplication;

import android.location.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class IxvoniaApplication extends RaceApplication {

	private ArrayList upcomingEvents;
	private ArrayList todayEvents;
	private ArrayList pastEvents;
	private ArrayList locations;
	private String eventName;
	private Event currentEvent;
	private int position;
	private boolean trackingEnabled;
	private ArrayList cachedEvents;
	private String userId;
	private long timestamp;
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
	 * past list, every other event goes to upcoming. Both lists must already exist (see setSplits
	 * and setResults).
	 */
	@Override
	public void setTracked(ArrayList events) {

		Calendar cal = Calendar.getInstance();
		long today = cal.getTimeInMillis();
		Iterator itr = events.iterator();
		while(itr.hasNext()) {
			Event e = (Event)itr.next();
			if(today >= e.getEndDate().getTimeInMillis()) {
				pastEvents.add(e);
			}else {
				upcomingEvents.add(e);
			}
		}
	}

	/**
	 * Past events come first, then upcoming ones. Both lists must already have been set.
	 */
	@Override
	public ArrayList getEvents() {

		ArrayList al = new ArrayList();
		al.addAll(getSubscriptions());
		al.addAll(getTeams());
		return al;
	}

	@Override
	public synchronized void setLocation(Location location) {

		if(this.locations == null) {
			this.locations = new ArrayList();
		}
		this.locations.add(location);
	}

	/**
	 * Appends to the upcoming list rather than replacing it, then recomputes month headers across
	 * the whole list.
	 */
	@Override
	public void setResults(ArrayList upcomingEvents) {

		if(this.upcomingEvents == null) {
			this.upcomingEvents = new ArrayList();
		}
		this.upcomingEvents.addAll(upcomingEvents);
		this.markDayChanges(this.upcomingEvents);
	}

	/**
	 * Unlike setResults and setSplits, this replaces the previous list.
	 */
	@Override
	public void setEntries(ArrayList todayEvents) {
		this.todayEvents = new ArrayList();
		this.todayEvents.addAll(todayEvents);
		this.markDayChanges(this.todayEvents);
	}

	@Override
	public void setSplits(ArrayList pastEvents) {
		if(this.pastEvents == null) {
			this.pastEvents = new ArrayList();
		}
		this.pastEvents.addAll(pastEvents);
		this.markDayChanges(this.pastEvents);
	}

	// Flags each event that starts a new year/month group
	private void markDayChanges(ArrayList entries) {
		// An event is flagged only when its year or month differs from the event before it. The
		// list therefore needs to be in date order, or the same month gets several headers.
		int currYear = 1970, currDate = 0;
		Iterator itr = entries.iterator();
		while(itr.hasNext()) {

			Event e = (Event)itr.next();
			int year = currYear, month = currDate;
			// A selected distance index above 0 takes that distance's date, for example index 2
			// reads distances.get(2). Index 0 falls back to the event's start date.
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
	 * Replaces the list by reference, whereas setLocation appends to it.
	 */
	@Override
	public void setPlaces(ArrayList places) {
		this.locations = places;
	}

	@Override
	public ArrayList getRunners() {
		if(this.locations == null) {
			this.locations = new ArrayList();
		}
		return this.locations;
	}

	@Override
	public ArrayList getTeams() {
		return upcomingEvents;
	}

	@Override
	public void setLapList(ArrayList laps) {
		this.cachedEvents = laps;
	}

	@Override
	public ArrayList getLaps() {
		return cachedEvents;
	}

	@Override
	public void setCurrentEventValue(Event currentEvent) {
		this.currentEvent = currentEvent;
	}

	@Override
	public void setAllowNotifications(boolean value) {
		this.trackingEnabled = value;
	}
	
	@Override
	public ArrayList getTrackedEvents() {
		return todayEvents;
	}
	
	@Override
	public void setUserName(String userName) {
		this.userId = userName;
	}

	@Override
	public String getServerUrl() {
		return this.eventName;
	}

	@Override
	public Event getCurrentEvent() {
		return this.currentEvent;
	}

	/**
	 * Returns the first itemsRequired locations, capped at the number stored. For example, asking
	 * for 5 with 3 stored returns 3, and zero or a negative count returns an empty list.
	 */
	@Override
	public synchronized ArrayList getEntriesByType(int itemsRequired) {

		if(this.locations == null) {
			this.locations = new ArrayList();
		}

		if(itemsRequired > this.locations.size()) {
			itemsRequired = this.locations.size();
		}
		ArrayList lst = new ArrayList();
		for(int i = 0; i < itemsRequired; i++) {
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
		return userId;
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
	public ArrayList getSubscriptions() {
		return this.pastEvents;
	}

	/**
	 * True once any location is stored. As a side effect, this creates an empty list if none
	 * exists.
	 */
	@Override
	public boolean isLoggedIn() {

		if(this.locations != null) {
			return this.locations.size() > 0;
		}else {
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
