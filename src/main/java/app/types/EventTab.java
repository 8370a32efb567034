/*
 * Lists three tab values: Results, Search and Registration.
 */
package app.types;

public enum EventTab {Results, Search, Registration}
