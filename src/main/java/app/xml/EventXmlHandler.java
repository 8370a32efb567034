/*
 * Builds Event objects, with their distances and each distance's splits, from a SAX parse of an
 * event XML response. Parsing runs in three nested modes kept in handler fields: event level by
 * default, distance level while currentTag is DistanceList, and split level while distanceTag is
 * also SplitList. startElement and endElement both test the mode before the element name, so names
 * shared between levels, such as Name, Id and Distance, land on the right object. characters
 * gathers leaf text, startElement clears it and endElement converts it. An STEvent or
 * GetEventResult element opens and closes an event, which is appended to the list that getEvents
 * returns.
 */
package app.xml;

import app.model.Distance;
import app.model.Event;
import app.model.Split;

import app.race.CoordinateParser;
import app.race.EnumConverter;
import app.race.EventHelper;
import app.race.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class EventXmlHandler extends DefaultHandler {

    private Event event;
    /**
     * Created in startDocument, so each parse starts with an empty list.
     */
    ArrayList events;
    /**
     * Set to null at every startElement, so after an element closes it holds only that element's
     * own text; an empty element leaves it null.
     */
    private String text = "";
    /**
     * Only the DistanceList value changes routing: while it is set, every element goes to the
     * distance or split branch until DistanceList closes.
     */
    private EventTag currentTag = EventTag.Default;

    private Distance distance;
    /**
     * Distances of the current event keyed by id in insertion order; a new map is made for each
     * event.
     */
    LinkedHashMap distances;
    /**
     * SplitList sends elements to the split branch; any other value means distance level.
     */
    private DistanceTag distanceTag = DistanceTag.Default;

    private Split split;
    /**
     * Replaced at each STDistance start, so every distance gets its own split list.
     */
    ArrayList splits;
    private SplitTag splitTag = SplitTag.Default;

    /**
     * The remaining values only record which field element is open; they do not affect routing.
     */
    private enum EventTag {Id, Name, Description, RegistrationURL, EventURL, ResultURL, ParticipantsURL, LogoURL, LogoURLHash, BannerURL, BannerURLHash, BannerMode, StartDate, EndDate, StageDate, RegistrationStartDate, RegistrationEndDate, IsRegistrationOpen, EventType, EventTypeIcon, LastResultUpdateTime, Country, LocationText, LocationCoordinate, LocationIsExact, DistanceList, ShowAgeCategory, StageDistanceID, TrackingMode, EventIdentifier, Default, None}

    private enum DistanceTag {Id, Name, Time, Distance, IsDistanceImperial, SplitList, ResultOrdering, TeamType, Default, None}

    private enum SplitTag {SplitNumber, Name, Distance, IsTotalTime, IconType, LocationCoordinates, Default, None}

    /**
     * Holds events in the order in which their closing elements appeared; valid once parsing has
     * finished.
     */
    public ArrayList getEvents() {
        return events;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // The text of one element may arrive in several calls, so the pieces are appended.
        if (text == null) {
            text = new String(ch, start, length);
        } else {
            text += new String(ch, start, length);
        }
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {

        // For example, a closing Name is stored on the Split inside SplitList, on the Distance
        // inside DistanceList, and on the Event otherwise.
        if (currentTag == EventTag.DistanceList) {
            if (distanceTag == DistanceTag.SplitList) {
                switch (localName) {
                    case "SplitNumber":
                        // Integer fields throw NumberFormatException on an empty or non-numeric
                        // element, which ends the whole parse.
                        split.setSplitNumber(Integer.parseInt(text));
                        splitTag = SplitTag.None;
                        break;
                    case "Name":
                        split.setName(text);
                        splitTag = SplitTag.None;
                        break;
                    case "Distance":
                        // Split distance must be a whole number; text such as "1.5" throws
                        // NumberFormatException.
                        split.setDistance(Integer.parseInt(text));
                        splitTag = SplitTag.None;
                        break;
                    case "IsTotalTime":
                        // parseBoolean gives true only for "true" in any letter case, so an empty
                        // or missing value gives false.
                        split.setTotalTime(Boolean.parseBoolean(text));
                        splitTag = SplitTag.None;
                        break;
                    case "IconType":
                        split.setIconType(EnumConverter.toDiscipline(Integer.parseInt(text)));
                        splitTag = SplitTag.None;
                        break;
                    // The coordinate text is not read here; only the tag state is cleared.
                    case "LocationCoordinates":
                        splitTag = SplitTag.None;
                        break;
                    case "STSplit":
                        // A split is added when its STSplit closes, so the list keeps document
                        // order.
                        splits.add(split);
                        break;
                    // Closing SplitList attaches the list to the distance and drops back to
                    // distance level; this case has to stay in the split branch, because it is the
                    // only way split mode ends.
                    case "SplitList":
                        distance.setSplits(splits);
                        distanceTag = DistanceTag.None;
                        break;
                }
            } else {
                switch (localName) {
                    // Both spellings of the id element are accepted, here and at event level.
                    case "ID":
                    case "Id":
                        distance.setId(Integer.parseInt(text));
                        distanceTag = DistanceTag.None;
                        break;
                    case "Name":
                        distance.setName(text);
                        distanceTag = DistanceTag.None;
                        break;
                    case "Time":
                        distance.setTime(TimeUtils.parseDateTime(text));
                        distanceTag = DistanceTag.None;
                        break;
                    case "Distance":
                        distance.setDistance(Integer.parseInt(text));
                        distanceTag = DistanceTag.None;
                        break;
                    case "IsDistanceImperial":
                        distance.setDistanceImperial(Boolean.parseBoolean(text));
                        distanceTag = DistanceTag.None;
                        break;
                    case "ResultOrdering":
                        // ResultOrdering and TeamType arrive as integer codes and are mapped
                        // through EnumConverter.
                        distance.setResultOrdering(EnumConverter.toResultOrdering(Integer.parseInt(text)));
                        distanceTag = DistanceTag.None;
                        break;
                    case "TeamType":
                        distance.setTeamType(EnumConverter.toParticipationType(Integer.parseInt(text)));
                        distanceTag = DistanceTag.None;
                        break;
                    case "SplitList":
                        distanceTag = DistanceTag.None;
                        break;
                    case "STDistance":
                        // The distance is stored under its id when STDistance closes; because the
                        // map is a LinkedHashMap, a repeated id replaces the earlier distance but
                        // keeps its first position.
                        if (distances != null && distance != null) {
                            distances.put(distance.getId(), distance);
                        }
                        break;
                    // Closing DistanceList hands the map to the event and leaves distance mode, so
                    // the following elements are read at event level again.
                    case "DistanceList":
                        event.setDistances(distances);
                        currentTag = EventTag.None;
                        break;
                    // Any other closing element clears distanceTag to None, which keeps distance
                    // mode and never enters split mode.
                    default:
                        distanceTag = DistanceTag.None;
                        break;
                }
            }
        } else {
            switch (localName) {
                case "ID":
                case "Id":
                    // For example <Id>42</Id> sets the event id to 42, while an empty Id throws
                    // NumberFormatException.
                    event.setId(Integer.parseInt(text));
                    currentTag = EventTag.None;
                    break;
                case "EventIdentifier":
                    event.setEventIdentifier(Integer.parseInt(text));
                    currentTag = EventTag.None;
                    break;
                case "Name":
                    event.setName(text);
                    currentTag = EventTag.None;
                    break;
                case "Description":
                    event.setDescription(text);
                    currentTag = EventTag.None;
                    break;
                case "RegistrationURL":
                    event.setRegistrationUrl(text);
                    currentTag = EventTag.None;
                    break;
                case "EventURL":
                    event.setEventUrl(text);
                    currentTag = EventTag.None;
                    break;
                case "ResultURL":
                    event.setResultUrl(text);
                    currentTag = EventTag.None;
                    break;
                case "ParticipantsURL":
                    event.setParticipantsUrl(text);
                    currentTag = EventTag.None;
                    break;
                case "LogoURL":
                    event.setLogoUrl(text);
                    currentTag = EventTag.None;
                    break;
                case "LogoURLHash":
                    event.setLogoUrlHash(text);
                    currentTag = EventTag.None;
                    break;
                case "EventTypeIcon":
                    event.setEventTypeIcon(text);
                    currentTag = EventTag.None;
                    break;
                case "BannerURL":
                    event.setBannerUrl(text);
                    currentTag = EventTag.None;
                    break;
                case "BannerURLHash":
                    event.setBannerUrlHash(text);
                    currentTag = EventTag.None;
                    break;
                case "BannerMode":
                    event.setBannerMode(Integer.parseInt(text));
                    currentTag = EventTag.None;
                    break;
                case "StartDate":
                    // All date fields pass the raw element text to TimeUtils.parseDateTime.
                    event.setStartDate(TimeUtils.parseDateTime(text));
                    currentTag = EventTag.None;
                    break;
                case "EndDate":
                    event.setEndDate(TimeUtils.parseDateTime(text));
                    currentTag = EventTag.None;
                    break;
                case "StageDate":
                    event.setStageDate(TimeUtils.parseDateTime(text));
                    currentTag = EventTag.None;
                    break;
                case "StageDistanceID":
                    event.setStageDistanceId(Integer.parseInt(text));
                    currentTag = EventTag.None;
                    break;
                case "RegistrationStartDate":
                    event.setRegistrationStartDate(TimeUtils.parseDateTime(text));
                    currentTag = EventTag.None;
                    break;
                case "RegistrationEndDate":
                    event.setRegistrationEndDate(TimeUtils.parseDateTime(text));
                    currentTag = EventTag.None;
                    break;
                case "IsRegistrationOpen":
                    event.setRegistrationOpen(Boolean.parseBoolean(text));
                    currentTag = EventTag.None;
                    break;
                case "EventType":
                    // EventType, Country and TrackingMode arrive as integer codes mapped through
                    // EnumConverter.
                    event.setEventType(EnumConverter.toRaceType(Integer.parseInt(text)));
                    currentTag = EventTag.None;
                    break;
                case "LastResultUpdateTime":
                    event.setLastResultUpdateTime(TimeUtils.parseDateTime(text));
                    currentTag = EventTag.None;
                    break;
                case "Country":
                    event.setCountry(EnumConverter.toCountry(Integer.parseInt(text)));
                    currentTag = EventTag.None;
                    break;
                case "LocationText":
                    event.setLocationText(text);
                    currentTag = EventTag.None;
                    break;
                case "LocationCoordinate":
                    // Unlike the other fields, an empty LocationCoordinate is skipped instead of
                    // being passed on, which leaves the event's coordinate unset.
                    if (text != null) {
                        event.setLocationCoordinate(CoordinateParser.parse(text));
                    }

                    currentTag = EventTag.None;
                    break;
                case "LocationIsExact":
                    event.setLocationExact(Boolean.parseBoolean(text));
                    currentTag = EventTag.None;
                    break;
                case "DistanceList":
                    currentTag = EventTag.None;
                    event.setShowAgeCategory(Boolean.parseBoolean(text));
                    break;
                case "GetEventResult":
                case "STEvent":
                    // Closing either wrapper finishes the event: EventHelper derives its status
                    // from the fields read so far, it is flagged as loaded and appended to the
                    // result list.
                    event.setStatus(EventHelper.getEventStatus(event));
                    event.setLoaded(true);
                    events.add(event);
                    currentTag = EventTag.None;
                    break;
                case "ShowAgeCategory":
                    event.setShowAgeCategory(Boolean.parseBoolean(text));
                    currentTag = EventTag.None;
                    break;
                case "TrackingMode":
                    event.setTrackingMode(EnumConverter.toTrackingMode(Integer.parseInt(text)));
                    currentTag = EventTag.None;
                    break;
            }
        }
    }

    @Override
    public void startDocument() {
        // A new list per parse, so a reused handler does not return events from an earlier parse.
        events = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing here keeps text found between sibling elements, such as indentation, out of the
        // next leaf's value.
        text = null;
        // The same mode test as in endElement, so opening and closing tags of one element take the
        // same branch.
        if (currentTag == EventTag.DistanceList) {
            if (distanceTag == DistanceTag.SplitList) {
                switch (localName) {
                    case "STSplit":
                        // Each STSplit start makes a new Split for the following split fields to
                        // fill.
                        split = new Split();
                        break;
                    case "SplitNumber":
                        splitTag = SplitTag.SplitNumber;
                        break;
                    case "Name":
                        splitTag = SplitTag.Name;
                        break;
                    case "Distance":
                        splitTag = SplitTag.Distance;
                        break;
                    case "IsTotalTime":
                        splitTag = SplitTag.IsTotalTime;
                        break;
                    case "IconType":
                        splitTag = SplitTag.IconType;
                        break;
                    case "LocationCoordinates":
                        splitTag = SplitTag.LocationCoordinates;
                        break;
                    // Unknown elements inside a split list set Default, which leaves split mode in
                    // place.
                    default:
                        splitTag = SplitTag.Default;
                        break;
                }
            } else {
                switch (localName) {
                    case "STDistance":
                        // A new Distance and a new split list for each STDistance, so splits never
                        // carry over between distances.
                        distance = new Distance();
                        splits = new ArrayList();
                        break;
                    case "ID":
                    case "Id":
                        distanceTag = DistanceTag.Id;
                        break;
                    case "Name":
                        distanceTag = DistanceTag.Name;
                        break;
                    case "Time":
                        distanceTag = DistanceTag.Time;
                        break;
                    case "Distance":
                        distanceTag = DistanceTag.Distance;
                        break;
                    case "IsDistanceImperial":
                        distanceTag = DistanceTag.IsDistanceImperial;
                        break;
                    case "ResultOrdering":
                        distanceTag = DistanceTag.ResultOrdering;
                        break;
                    case "TeamType":
                        distanceTag = DistanceTag.TeamType;
                        break;
                    case "SplitList":
                        // Enters split mode: from here until SplitList closes, every element goes
                        // to the split branch.
                        distanceTag = DistanceTag.SplitList;
                        break;
                    // Unlisted elements set Default, which keeps distance mode.
                    default:
                        distanceTag = DistanceTag.Default;
                        break;
                }
            }
        } else {
            switch (localName) {
                case "ID":
                case "Id":
                    currentTag = EventTag.Id;
                    break;
                case "EventIdentifier":
                    currentTag = EventTag.EventIdentifier;
                    break;
                case "Name":
                    currentTag = EventTag.Name;
                    break;
                case "Description":
                    currentTag = EventTag.Description;
                    break;
                case "RegistrationURL":
                    currentTag = EventTag.RegistrationURL;
                    break;
                case "EventURL":
                    currentTag = EventTag.EventURL;
                    break;
                case "ResultURL":
                    currentTag = EventTag.ResultURL;
                    break;
                case "ParticipantsURL":
                    currentTag = EventTag.ParticipantsURL;
                    break;
                case "LogoURL":
                    currentTag = EventTag.LogoURL;
                    break;
                case "LogoURLHash":
                    currentTag = EventTag.LogoURLHash;
                    break;
                case "EventIcon":
                    currentTag = EventTag.EventTypeIcon;
                    break;
                case "EventType":
                    currentTag = EventTag.EventType;
                    break;
                case "BannerURL":
                    currentTag = EventTag.BannerURL;
                    break;
                case "BannerMode":
                    currentTag = EventTag.BannerMode;
                    break;
                case "BannerURLHash":
                    currentTag = EventTag.BannerURLHash;
                    break;
                case "StartDate":
                    currentTag = EventTag.StartDate;
                    break;
                case "EndDate":
                    currentTag = EventTag.EndDate;
                    break;
                case "StageDate":
                    currentTag = EventTag.StageDate;
                    break;
                case "StageDistanceID":
                    currentTag = EventTag.StageDistanceID;
                    break;
                case "RegistrationStartDate":
                    currentTag = EventTag.RegistrationStartDate;
                    break;
                case "RegistrationEndDate":
                    currentTag = EventTag.RegistrationEndDate;
                    break;
                case "IsRegistrationOpen":
                    currentTag = EventTag.IsRegistrationOpen;
                    break;
                case "LastResultUpdateTime":
                    currentTag = EventTag.LastResultUpdateTime;
                    break;
                case "Country":
                    currentTag = EventTag.Country;
                    break;
                case "LocationText":
                    currentTag = EventTag.LocationText;
                    break;
                case "LocationCoordinate":
                    currentTag = EventTag.LocationCoordinate;
                    break;
                case "LocationIsExact":
                    currentTag = EventTag.LocationIsExact;
                    break;
                case "GetEventResult":
                case "STEvent":
                    // Both wrapper names start a fresh Event and distance map, so one handler can
                    // collect several events in a row.
                    event = new Event();
                    distances = new LinkedHashMap();
                    break;
                case "DistanceList":
                    // Enters distance mode: both startElement and endElement route everything to
                    // the distance branch until DistanceList closes.
                    currentTag = EventTag.DistanceList;
                    break;
                case "ShowAgeCategory":
                    currentTag = EventTag.ShowAgeCategory;
                    break;
                case "TrackingMode":
                    currentTag = EventTag.TrackingMode;
                    break;
            }
        }
    }
}
