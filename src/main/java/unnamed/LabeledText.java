/*
 * Immutable value that pairs required text with an optional suffix. Equality and hashing use both
 * fields, and toString appends a bracketed suffix only when one is present.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
public final class LabeledText {
  public final String text;
  public final String suffix;

  public LabeledText(String text, String suffix) {
    Intrinsics.checkNotNullParameter(text, "text");
    this.text = text;
    this.suffix = suffix;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof LabeledText) {
        LabeledText that = (LabeledText)other;
        if (Intrinsics.areEqual((Object)that.text, (Object)this.text) && Intrinsics.areEqual((Object)that.suffix, (Object)this.suffix)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    int result = this.text.hashCode();
    String suffix = this.suffix;
    // The current result is added twice, giving 32 times the text hash plus the suffix hash; a
    // null suffix adds 0.
    result = result * 31 + (suffix != null ? suffix.hashCode() : 0) + result;
    return result;
  }

  @Override
  public String toString() {
    String text = this.text;
    String suffix = this.suffix;
    // With a null suffix, the string is just the text.
    String suffixPart = suffix != null ? StringBuilders.closeWith(StringBuilders.newBuilder(" ["), suffix, ']') : "";
    return text + suffixPart;
  }
}
