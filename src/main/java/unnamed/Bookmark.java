package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Bookmark {
  
  public long bookmarkId;
  
  public long documentId;
  
  public long creationDate;
  
  public int position;
  
  public double positionPercent;
  
  public String quote;
  
  /**
   * quote must be non-null.
   */
  public Bookmark(long bookmarkId, long documentId, long creationDate, int position,
                  double positionPercent, String quote) {
    Intrinsics.checkNotNullParameter(quote, "quote");

    this.bookmarkId = bookmarkId;
    this.documentId = documentId;
    this.creationDate = creationDate;
    this.position = position;
    this.positionPercent = positionPercent;
    this.quote = quote;
  }

  /**
   * Each bit set in {@code mask} replaces the matching argument with its default value.
   */
  public Bookmark(long bookmarkId, long documentId, long creationDate, int position,
                  double positionPercent, String quote, int mask) {
    // Bits 1, 2, 4, 8, 0x10 and 0x20 follow parameter order. Numbers default to zero and quote to
    // "", so a masked quote passes the null check.
    this((mask & 1) != 0 ? 0L : bookmarkId, (mask & 2) != 0 ? 0L : documentId, (mask & 4) == 0 ? creationDate : 0L,
        (mask & 8) != 0 ? 0 : position, (mask & 0x10) != 0 ? 0.0 : positionPercent, (mask & 0x20) != 0 ? "" : quote);
  }

  public Bookmark() {
    // Mask 63 sets all six bits, so the null quote becomes "" before the non-null check runs.
    this(0L, 0L, 0L, 0, 0.0, null, 63);
  }

  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof Bookmark) {
        Bookmark other = (Bookmark) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches Double.hashCode.
        if (bookmarkId == other.bookmarkId && documentId == other.documentId && creationDate == other.creationDate
            && position == other.position && Double.compare(positionPercent, other.positionPercent) == 0
            && Intrinsics.areEqual(quote, other.quote)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = ((((Long.hashCode(bookmarkId) * 31 + Long.hashCode(documentId)) * 31 + Long.hashCode(creationDate))
        * 31 + position) * 31 + Double.hashCode(positionPercent)) * 31;
    String quote = this.quote;
    return result + (quote != null ? quote.hashCode() : 0);
  }

  @Override
  public String toString() {
    return StringBuilders.finish(StringBuilders.create("Bookmark(id=").append(bookmarkId).append(", documentId=")
        .append(documentId).append(", creationDate=").append(creationDate).append(", position=").append(position)
        .append(", positionPercent=").append(positionPercent).append(", quote="), quote, ")");
  }
}
