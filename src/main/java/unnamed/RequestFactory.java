/*
 * Abstract factory that builds a MediaType from a parser config and a Labeled options value.
 */
package unnamed;

public abstract class RequestFactory {

    public abstract MediaType createRequest(ParserConfig config, Labeled postOpts);
}
