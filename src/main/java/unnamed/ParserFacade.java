/*
 * Wraps a document parser together with its settings and a position list, so callers can parse
 * HTML strings against a base URL. The facade passes itself into the parser as context.
 */
package unnamed;

import java.io.StringReader;

public class ParserFacade
{
	public DocumentParser parser;
	public ParserSettings context;
	public BoundedList position;
	public ParserFacade(DocumentParser parser) {
		this.parser = parser;
		context = parser.getSettings();
		position = new BoundedList(0, 0);
	}

	/**
	 * A new parser and facade are built on each call, so no settings or position carry over
	 * between calls.
	 */
	public static ParsedDocument parseWithFreshParser(String html, String baseURL)
	{
		DocumentParser parser = new HtmlDocumentParser();
		ParserFacade ctx = new ParserFacade(parser);
		return parser.parse(new StringReader(html), baseURL, ctx);
	}

	public ParsedDocument parse(String html, String baseURL)
	{
		return parser.parse(new StringReader(html), baseURL, this);
	}
	
	public static ParserFacade createDefault() {
		return new ParserFacade(new DefaultDocumentParser());
	}
}
