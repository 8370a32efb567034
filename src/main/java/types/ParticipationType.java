package types;

/**
 * Entry kind: code 1 converts to Team, codes 0 and 2 to Individuel.
 */
public enum ParticipationType {Individuel, Team}
