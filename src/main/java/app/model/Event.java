/*
 * Holds one event's descriptive texts, links, dates, registration state, location, distances and
 * tracking settings, and exposes a subset through getters, several of which are named differently
 * from their fields. Identity rests on id alone: equals and hashCode both use it, so two objects
 * with the same id are equal whatever their other fields hold. Hash-based collections therefore
 * keep only one of them.
 */
package app.model;

import types.Country;
import types.EventFilter;
import types.EventStatus;
import types.TrackingMode;

import java.util.Calendar;
import java.util.HashMap;

/**
 * One race event as the service describes it; EventXmlHandler fills it.
 */
public class Event {
    private int id;
    /**
     * Separate from id, and it plays no part in equals or hashCode.
     */
    private int eventIdentifier;
    private String name;
    private String description;
    private String registrationUrl;
    private String eventUrl;
    private String resultUrl;
    private String participantsUrl;
    private String logoUrl;
    private String logoUrlHash;
    private String eventTypeIcon;
    private String bannerUrl;
    private String bannerUrlHash;
    private int bannerMode;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar stageDate;
    private int stageDistanceId;
    private Calendar registrationStartDate;
    private Calendar registrationEndDate;
    private boolean registrationOpen;
    private EventFilter eventType;
    private Calendar lastResultUpdateTime;
    private Country country;
    private String locationText;
    private GeoPoint locationCoordinate;
    private boolean locationExact;
    private boolean showAgeCategory;
    /**
     * A raw HashMap, so its key and value types are not checked here.
     */
    private HashMap distances;
    private TrackingMode trackingMode;
    private EventStatus status;
    /**
     * Has a setter only; nothing in this class reads it.
     */
    private boolean loaded;
    private boolean monthHeader;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEventIdentifier(int eventIdentifier) {
        this.eventIdentifier = eventIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public void setRegistrationUrl(String registrationUrl) {
        this.registrationUrl = registrationUrl;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public void setParticipantsUrl(String participantsUrl) {
        this.participantsUrl = participantsUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLogoUrlHash(String logoUrlHash) {
        this.logoUrlHash = logoUrlHash;
    }

    public String getImageName() {
        // Returns the eventTypeIcon field under a different name.
        return eventTypeIcon;
    }

    public void setEventTypeIcon(String eventTypeIcon) {
        this.eventTypeIcon = eventTypeIcon;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setBannerUrlHash(String bannerUrlHash) {
        this.bannerUrlHash = bannerUrlHash;
    }

    public void setBannerMode(int bannerMode) {
        this.bannerMode = bannerMode;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setStageDate(Calendar stageDate) {
        this.stageDate = stageDate;
    }

    public int getSelectedDistanceId() {
        // Returns stageDistanceId; the getter and setter names differ.
        return stageDistanceId;
    }

    public void setStageDistanceId(int stageDistanceId) {
        this.stageDistanceId = stageDistanceId;
    }

    public Calendar getSignupStart() {
        // Returns registrationStartDate under the name signup start.
        return registrationStartDate;
    }

    public void setRegistrationStartDate(Calendar registrationStartDate) {
        this.registrationStartDate = registrationStartDate;
    }

    public Calendar getSignupDeadline() {
        // Returns registrationEndDate under the name signup deadline.
        return registrationEndDate;
    }

    public void setRegistrationEndDate(Calendar registrationEndDate) {
        this.registrationEndDate = registrationEndDate;
    }

    public boolean hasAvailableSpots() {
        // Returns the registrationOpen flag as is; nothing here counts places.
        return registrationOpen;
    }

    public void setRegistrationOpen(boolean registrationOpen) {
        this.registrationOpen = registrationOpen;
    }

    public EventFilter getType() {
        // Returns the eventType field, an EventFilter value.
        return eventType;
    }

    public void setEventType(EventFilter eventType) {
        this.eventType = eventType;
    }

    public Calendar getLastScanTime() {
        // Returns lastResultUpdateTime under a different name.
        return lastResultUpdateTime;
    }

    public void setLastResultUpdateTime(Calendar lastResultUpdateTime) {
        this.lastResultUpdateTime = lastResultUpdateTime;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getSubtitle() {
        // Returns locationText, so the subtitle is the location text.
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public void setLocationCoordinate(GeoPoint locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }

    public void setLocationExact(boolean locationExact) {
        this.locationExact = locationExact;
    }

    public void setShowAgeCategory(boolean showAgeCategory) {
        this.showAgeCategory = showAgeCategory;
    }

    public HashMap getDistances() {
        return distances;
    }

    public void setDistances(HashMap distances) {
        this.distances = distances;
    }

    public TrackingMode getTrackingMode() {
        return trackingMode;
    }

    public void setTrackingMode(TrackingMode trackingMode) {
        this.trackingMode = trackingMode;
    }

    public EventStatus getStatus() {
        return status;
    }

    public void setStatus(EventStatus status) {
        this.status = status;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * True when this event opens a new month in its list (see IxvoniaApplication).
     */
    public boolean isMonthHeader() {
        return monthHeader;
    }

    public void setMonthHeader(boolean monthHeader) {
        this.monthHeader = monthHeader;
    }

    /**
     * The same event loaded twice is one event, so EventHelper.getTrackedEvents drops repeats.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false. An instance of a subclass
        // with the same id also counts as equal.
        return other instanceof Event && ((Event) other).id == id;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which stays consistent with equals. Two events never given an
        // id both have the default 0, so they are equal and share a hash.
        return id;
    }
}
