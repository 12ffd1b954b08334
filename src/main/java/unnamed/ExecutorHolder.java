package unnamed;

import java.util.concurrent.Executor;

/**
 * Holds an executor together with the document components that work with it.
 */
public class ExecutorHolder {

    public final Executor executor;
    public final DocumentStore storage;
    public final DocumentRequester requester;
    public final DocumentParser parser;

    /**
     * Stores the given references as they are; none is checked for null.
     */
    public ExecutorHolder(
	    final Executor executor,
	    final DocumentStore storage,
	    final DocumentRequester requester,
	    final DocumentParser parser
    ) {
	this.executor = executor;
	this.storage = storage;
	this.requester = requester;
	this.parser = parser;
    }

}
