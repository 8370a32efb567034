package types;

/**
 * Result sort orders; tested codes map here, with code 5 giving Undefined.
 */
public enum ResultOrdering {NettoOrdering, BruttoOrdering, ByRaceNumber, ByRunnerName, ByRunnerLastName, OnlyNetto, OnlyBrutto, OnlyNettoOnFront, OnlyBruttoOnFront, LapsOrdering, Points, DDKPoints, Undefined}
