/*
 * Parses a ResponseBody by handing its buffered data array to the wrapped StreamReader as an
 * in-memory stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public final class ByteArrayDeserializer implements Converter {
    public final StreamReader deserializer;

    public ByteArrayDeserializer(StreamReader reader) {
        this.deserializer = reader;
    }

    @Override
    public final Object convert(Object value) {
        // The input must be a ResponseBody, otherwise this cast throws ClassCastException.
        ResponseBody responseBody = (ResponseBody) value;
        return this.deserializer.read(new ByteArrayInputStream(responseBody.data));
    }
}
