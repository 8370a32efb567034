package types;

/**
 * Tracking state: code 1 converts to Tracking, codes 0 and 2 to NoTracking.
 */
public enum TrackingMode {NoTracking, Tracking}
