package types;

/**
 * Country values; the converter tests map codes 1 to 5 onto Denmark through Germany.
 */
public enum Country {Denmark, Sweden, Norway, England, Germany, Other}
