/*
 * Holds one distance's id, name, start time, length, unit flag, splits, result ordering and team
 * type. Only the id and the start time can be read back.
 */
package app.model;

import types.ParticipationType;
import types.ResultOrdering;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One distance of an event, with its start time and splits.
 */
public class Distance {
    private int id;
    private String name;
    private Calendar time;
    private int distance;
    private boolean distanceImperial;
    /**
     * A raw ArrayList, so nothing here checks what type its elements are.
     */
    private ArrayList splits;
    private ResultOrdering resultOrdering;
    private ParticipationType teamType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Calendar getStartDate() {
        // Returns the time field; the getter and setter names differ but refer to the same value.
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDistanceImperial(boolean distanceImperial) {
        this.distanceImperial = distanceImperial;
    }

    public void setSplits(ArrayList splits) {
        this.splits = splits;
    }

    public void setResultOrdering(ResultOrdering resultOrdering) {
        this.resultOrdering = resultOrdering;
    }

    public void setTeamType(ParticipationType teamType) {
        this.teamType = teamType;
    }
}
