package unnamed;

/**
 * An entry of a book-index list (tags, genres, sequences, persons). BookInfo.verify() drops an
 * entry that supersedes another one still in the list.
 */
public interface Mergeable {
    /** True when this entry adds nothing to other (an entry may first move what it has into other). */
    boolean supersedes(Mergeable other);
}
