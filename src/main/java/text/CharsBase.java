/*
 * Empty package-private base class that Chars extends.
 */
package text;

abstract class CharsBase {
}
