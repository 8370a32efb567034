/*
 * Holds one athlete's id, race number, names and date. Only the first and last names have getters;
 * the id, race number and date can only be set.
 */
package app.model;

import java.util.Calendar;

/**
 * An athlete registered for an event under a race number; AthleteXmlHandler fills it.
 */
public class Athlete {
    private int id;
    /**
     * The race number is kept as a String, so leading zeros and letters survive.
     */
    private String raceNumber;
    private String firstname;
    private String lastname;
    private Calendar date;

    public void setId(int id) {
        this.id = id;
    }

    public void setRaceNumber(String raceNumber) {
        this.raceNumber = raceNumber;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }
}
