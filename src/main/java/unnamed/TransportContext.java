/*
 * Abstract transport context with a builder whose priority starts at DEFAULT, and a toString that
 * shows the backend name, the priority and the extras in Base64.
 */
package unnamed;

import android.util.Base64;

public abstract class TransportContext
{
    public static Builder builder() {
        final TransportContextImpl.Builder builder = new TransportContextImpl.Builder();
        builder.setPriority(TransportPriority.DEFAULT);
        return builder;
    }
    
    @Override
    public final String toString() {
        // toString casts to TransportContextImpl, so any other subclass throws ClassCastException
        // here.
        final TransportContextImpl context = (TransportContextImpl)this;
        final Object[] array = { context.backendName, context.priority, null };
        final byte[] extras = context.extras;
        String encodeToString;
        // Null extras print as an empty string; flag 2 is Base64.NO_WRAP, so the encoded text has
        // no line breaks.
        if (extras == null) {
            encodeToString = "";
        }
        else {
            encodeToString = Base64.encodeToString(extras, 2);
        }
        array[2] = encodeToString;
        return String.format("TransportContext(%s, %s, %s)", array);
    }
    
    public abstract static class Builder
    {
        public abstract TransportContext build();
        
        public abstract Builder setBackendName(final String p0);
        
        public abstract Builder setPriority(final TransportPriority p0);
    }
}
