/*
 * Collects athletes during a SAX parse: each STAthlete element becomes an Athlete filled from its
 * Id, RaceNumber, Firstname, Lastname and Date children, and a Status element is read as an
 * integer. startDocument creates the list, startElement clears the text buffer and creates an
 * Athlete for each STAthlete, characters gathers text, and endElement converts and stores it.
 * getStatus and getAthletes are read once parsing has finished.
 */
package app.xml;

import app.model.Athlete;
import app.race.TimeUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AthleteXmlHandler extends DefaultHandler {

    private Athlete athlete;
    private ArrayList athletes;

    private int status;
    private AthleteTag currentTag;
    private String text;

    private enum AthleteTag {Status, Id, RaceNumber, Firstname, Lastname, Date, None}

    public int getStatus() {
        return status;
    }

    public ArrayList getAthletes() {
        return athletes;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one text node over several calls, so pieces are appended; the buffer is
        // cleared at each startElement, so it ends up holding only the text of the element just
        // closed.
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
        switch (localName) {
            case "Status":
                // An empty Status or Id element leaves text null, and parseInt then throws
                // NumberFormatException, which ends the parse.
                status = Integer.parseInt(text);
                currentTag = AthleteTag.None;
                break;
            case "STAthlete":
                // The athlete is appended only when its STAthlete element closes, so the list
                // keeps document order.
                athletes.add(athlete);
                break;
            case "Id":
                athlete.setId(Integer.parseInt(text));
                currentTag = AthleteTag.None;
                break;
            case "RaceNumber":
                athlete.setRaceNumber(text);
                currentTag = AthleteTag.None;
                break;
            case "Firstname":
                athlete.setFirstname(text);
                currentTag = AthleteTag.None;
                break;
            case "Lastname":
                athlete.setLastname(text);
                currentTag = AthleteTag.None;
                break;
            case "Date":
                athlete.setDate(TimeUtils.parseDateTime(text));
                currentTag = AthleteTag.None;
                break;
        }
    }

    @Override
    public void startDocument() {
        // A fresh list per parse, so a reused handler starts with no athletes.
        athletes = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text = null;
        switch (localName) {
            case "Status":
                currentTag = AthleteTag.Status;
                break;
            case "STAthlete":
                athlete = new Athlete();
                break;
            case "Id":
                currentTag = AthleteTag.Id;
                break;
            case "RaceNumber":
                currentTag = AthleteTag.RaceNumber;
                break;
            case "Firstname":
                currentTag = AthleteTag.Firstname;
                break;
            case "Lastname":
                currentTag = AthleteTag.Lastname;
                break;
            case "Date":
                currentTag = AthleteTag.Date;
                break;
        }
    }
}
