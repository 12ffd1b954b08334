package unnamed;

import java.io.Serializable;
import java.util.Locale;

/**
 * Interface for presenting {@link String} of object in different locales
 */
public interface LocalizedString extends Serializable {

    /**
     * Get string representation of this object in given locale
     *
     * @param locale locale to use
     * @return string representation of this object in given locale
     */
    String format(Locale locale);
}
