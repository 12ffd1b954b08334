/*
 * Holds one shared character writer over StandardStreams.out that uses the platform default
 * charset.
 */
package unnamed;

import java.io.OutputStreamWriter;

public final class ConsoleOutput {

    public static final OutputStreamWriter writer = new OutputStreamWriter(StandardStreams.out);

}
