/*
 * Kotlin-style string helpers: a region comparison and a replace-all. Each one checks its
 * arguments for null through Kotlin intrinsics before doing any work.
 */
package text;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

abstract class Strings {
   /**
    * Delegates to String.regionMatches, which returns false rather than throwing when either
    * region falls outside its string.
    */
   public static final boolean regionMatches(String text, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      Intrinsics.checkNotNullParameter(other, "other");
      boolean matches;
      if (!ignoreCase) {
         matches = text.regionMatches(thisOffset, other, otherOffset, length);
      } else {
         matches = text.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
      }

      return matches;
   }

   /**
    * Replaces every non-overlapping match, scanning left to right. For example, replace("aXbXc",
    * "X", "-") finds index 1, then 3, then -1, and builds "a-b-c". If nothing matches, the
    * original string is returned.
    */
   public static final String replace(String text, String oldValue, String newValue, boolean ignoreCase) {
      Intrinsics.checkNotNullParameter(text, "<this>");
      Intrinsics.checkNotNullParameter(oldValue, "oldValue");
      Intrinsics.checkNotNullParameter(newValue, "newValue");
      int occurrenceIndex = StringsKt.indexOf(text, oldValue, 0, ignoreCase);
      String result;
      if (occurrenceIndex < 0) {
         result = text;
      } else {
         int oldValueLength = oldValue.length();
         // With an empty oldValue the step is 1, so newValue goes before each char and at the end:
         // "ab" gives "-a-b-".
         int searchStep = RangesKt.coerceAtLeast(oldValueLength, 1);
         int newLengthHint = text.length() - oldValueLength + newValue.length();
         // This is the capacity for one replacement; it goes negative only on int overflow.
         if (newLengthHint < 0) {
            throw new OutOfMemoryError();
         }

         StringBuilder builder = new StringBuilder(newLengthHint);
         int lastEnd = 0;

         while(true) {
            builder.append(text, lastEnd, occurrenceIndex).append(newValue);
            lastEnd = occurrenceIndex + oldValueLength;
            // An empty oldValue can match at index length; that match is the last one possible.
            if (occurrenceIndex >= text.length()) {
               builder.append(text, lastEnd, text.length());
               String built = builder.toString();
               Intrinsics.checkNotNullExpressionValue(built, "stringBuilder.append(this, i, length).toString()");
               result = built;
               break;
            }

            occurrenceIndex = StringsKt.indexOf(text, oldValue, occurrenceIndex + searchStep, ignoreCase);
            // Each search starts at index 1 or later, so this branch is reached only on -1,
            // meaning no further match.
            if (occurrenceIndex <= 0) {
               builder.append(text, lastEnd, text.length());
               String built = builder.toString();
               Intrinsics.checkNotNullExpressionValue(built, "stringBuilder.append(this, i, length).toString()");
               result = built;
               break;
            }
         }
      }

      return result;
   }

   // default-argument variant: ignoreCase falls back to false when bit 4 of the mask is set
   public static String replace$default(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
      if ((mask & 4) != 0) {
         ignoreCase = false;
      }

      return replace(text, oldValue, newValue, ignoreCase);
   }
}
