/*
 * Compares two chars, optionally ignoring case.
 */
package text;

abstract class Chars extends CharsBase {
   public static final boolean equalsChar(char first, char second, boolean ignoreCase) {
      // When case is ignored, the lower-casing of the upper forms catches pairs whose upper forms
      // differ.
      return first == second ? true : (ignoreCase ? (Character.toUpperCase(first) == Character.toUpperCase(second) ? true : Character.toLowerCase(Character.toUpperCase(first)) == Character.toLowerCase(Character.toUpperCase(second))) : false);
   }
}
