/*
 * Holds a latitude and longitude that cannot change after construction; the values are stored as
 * given, with no range check.
 */
package app.model;

/**
 * A position in degrees.
 */
public class GeoPoint {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
