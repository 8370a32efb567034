/*
 * Holds one split's number, name, distance, total-time flag and icon discipline. It has setters
 * only, so nothing here reads the values back.
 */
package app.model;

import types.Discipline;

/**
 * One split point of a distance.
 */
public class Split {
    private int splitNumber;
    private String name;
    private int distance;
    private boolean totalTime;
    private Discipline iconType;

    public void setSplitNumber(int splitNumber) {
        this.splitNumber = splitNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setTotalTime(boolean totalTime) {
        this.totalTime = totalTime;
    }

    public void setIconType(Discipline iconType) {
        this.iconType = iconType;
    }
}
