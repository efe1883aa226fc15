/*
 * Checks and builds the recovery code layout: groups of four ASCII letters or digits joined by " -
 * ". format turns raw text into that layout, isValidFormat accepts a partial code in it, and
 * isValid also demands the full 25 characters.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.recovery;

public final class RecoveryCodeUtil {

  private RecoveryCodeUtil() {}

  public enum CharType {
    ALPHANUMERIC,
    SPACE,
    HYPHEN,
    UNKNOWN
  }

  private static CharType charTypeOf(char ch) {
    if (ch == ' ') {
      return CharType.SPACE;
    }

    if (ch == '-') {
      return CharType.HYPHEN;
    }

    if (isAsciiLetterOrDigit(ch)) {
      return CharType.ALPHANUMERIC;
    }

    return CharType.UNKNOWN;
  }

  /**
   * Keeps only letters and digits from the first 25 characters, inserting " - " after every fourth
   * one at most three times, then trims trailing separator characters. For example, "abcd" becomes
   * "abcd - " and is trimmed back to "abcd".
   */
  public static String format(String text) {

    StringBuilder builder = new StringBuilder();
    int count = 0;
    int splitAt = 0;

    for (int i = 0; i < Math.min(25, text.length()); ++i) {
      char ch = text.charAt(i);
      if (RecoveryCodeUtil.isAsciiLetterOrDigit(ch)) {
        builder.append(ch);
        ++count;

        if (count % 4 == 0 && splitAt < 3) {
          builder.append(" - ");
          ++splitAt;
        }
      }
    }

    while (builder.length() > 0
        && !RecoveryCodeUtil.isAsciiLetterOrDigit(builder.charAt(builder.length() - 1))) {
      builder.deleteCharAt(builder.length() - 1);
    }
    return builder.toString();
  }

  private static boolean isAsciiLetterOrDigit(char ch) {
    return ('0' <= ch && ch <= '9')
        || ('a' <= ch && ch <= 'z')
        || ('A' <= ch && ch <= 'Z');
  }

  public static boolean isValid(String arg) {
    // Twenty-five characters in a valid format can only be 16 letters or digits in four groups of
    // four with three separators.
    return arg.length() == 25 && isValidFormat(arg);
  }

  /**
   * Each character must match the expected type: after every fourth letter or digit the expected
   * sequence is space, hyphen, space. An empty string passes, and text ending in a separator
   * fails.
   */
  public static boolean isValidFormat(String arg) {

    CharType lastCharType = CharType.UNKNOWN;
    CharType requiredCharType = CharType.ALPHANUMERIC;
    int charCount = 0;

    for (int i = 0; i < arg.length(); ++i) {
      CharType currentCharType = RecoveryCodeUtil.charTypeOf(arg.charAt(i));

      if (currentCharType != requiredCharType) {
        return false;
      }

      switch (currentCharType) {
        case ALPHANUMERIC:
          ++charCount;
          if (charCount % 4 == 0 && i > 0) {
            requiredCharType = CharType.SPACE;
          } else {
            requiredCharType = CharType.ALPHANUMERIC;
          }
          break;
        case SPACE:
          requiredCharType = CharType.HYPHEN;

          // A space after a hyphen closes the separator
          if (lastCharType == requiredCharType) {
            requiredCharType = CharType.ALPHANUMERIC;
          }
          break;
        case HYPHEN:
          requiredCharType = CharType.SPACE;
          break;
      }

      lastCharType = currentCharType;
    }

    return lastCharType != CharType.SPACE && lastCharType != CharType.HYPHEN;
  }
}
