package types;

/**
 * Discipline values; codes 1 to 6 convert in declared order, 0 to None.
 */
public enum Discipline {None, Run, Cycle, MTB, Swim, T1, T2}
