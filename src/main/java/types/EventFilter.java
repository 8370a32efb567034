package types;

/**
 * Event type filters; the tests give Any to Tri codes 0, 1, 11, 12, 13, 21, Other 100.
 */
public enum EventFilter {Any, Run, AllBike, Bike, MTB, Tri, Other}
