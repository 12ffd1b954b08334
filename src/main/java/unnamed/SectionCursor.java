package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SectionCursor {

  public final Section section;

  public Token token;

  public final int sectionId;

  public int tokenId;

  /**
   * section must be non-null, while token may be null.
   */
  public SectionCursor(Section section, Token token, int sectionId, int tokenId) {
    Intrinsics.checkNotNullParameter(section, "section");

    this.section = section;
    this.token = token;
    this.sectionId = sectionId;
    this.tokenId = tokenId;
  }

  /**
   * Copies the cursor; each bit set in {@code mask} keeps the value of {@code cursor} for that field.
   */
  public static SectionCursor copy(SectionCursor cursor, Section section, Token token, int sectionId, int tokenId,
                                   int mask) {
    // Mask 0xF returns a cursor equal to cursor, and mask 0 uses only the arguments.
    if ((mask & 1) != 0) {
      section = cursor.section;
    }
    if ((mask & 2) != 0) {
      token = cursor.token;
    }
    if ((mask & 4) != 0) {
      sectionId = cursor.sectionId;
    }
    if ((mask & 8) != 0) {
      tokenId = cursor.tokenId;
    }
    return new SectionCursor(section, token, sectionId, tokenId);
  }

  /**
   * @return Start offset
   */
  public final int getStartOffset() {
    // The offset is a global source position: the section's node number plus the token's source offset; a null
    // token yields the node number itself, e.g. 100 and token.startOffset 5 give 105.
    int i = this.section.node.number;
    Token token = this.token;
    return i + (token != null ? token.startOffset : 0);
  }

  /**
   * @return End offset
   */
  public final int getEndOffset() {
    int i = this.section.node.number;
    Token token = this.token;
    return i + (token != null ? token.getEndOffset() : 0);
  }

  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof SectionCursor) {
        SectionCursor other = (SectionCursor) o;
        if (Intrinsics.areEqual(section, other.section) && Intrinsics.areEqual(token, other.token)
            && sectionId == other.sectionId && tokenId == other.tokenId) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  /**
   * Mutable token and tokenId feed into equals and hashCode. Changing either while the cursor is a
   * hash key makes it unreachable.
   */
  @Override
  public int hashCode() {
    Section section = this.section;
    int result = (section != null ? section.hashCode() : 0) * 31;
    Token token = this.token;
    return ((result + (token != null ? token.hashCode() : 0)) * 31 + sectionId) * 31 + tokenId;
  }

  @Override
  public String toString() {
    return StringBuilders.finish(StringBuilders.create("SectionCursor(section=").append(section).append(", token=")
        .append(token).append(", sectionId=").append(sectionId).append(", tokenId="), tokenId, ")");
  }
}
