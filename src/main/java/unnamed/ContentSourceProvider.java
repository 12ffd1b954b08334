/*
 * Single-method interface returning the ContentExtractor an implementor exposes.
 */
package unnamed;

public interface ContentSourceProvider {

    ContentExtractor getSource();

}
