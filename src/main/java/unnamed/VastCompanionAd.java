/*
 * Holds one companion ad's size, click destination, resource and trackers as public mutable
 * fields, with value-based equality: equals and hashCode cover the same six fields, so ads with
 * equal fields act as one key in hash collections.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VastCompanionAd {
    public int width;
    public int height;
    public Uri destinationUri;
    public NonVideoResource nonVideoResource;

    /**
     * Both tracker collections start empty rather than null, though the null checks below still
     * allow them to be set to null.
     */
    public Set<Tracker> clickTrackers;
    public Map<String, Set<Tracker>> eventTrackers;

    public VastCompanionAd() {
        this.clickTrackers = new HashSet<>();
        this.eventTrackers = new HashMap<>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal and makes a null argument return
        // false.
        if (!(o instanceof VastCompanionAd)) return false;

        VastCompanionAd that = (VastCompanionAd) o;

        if (width != that.width) return false;
        if (height != that.height) return false;
        if (destinationUri != null ? !destinationUri.equals(that.destinationUri) : that.destinationUri != null)
            return false;
        if (nonVideoResource != null ? !nonVideoResource.equals(that.nonVideoResource) : that.nonVideoResource != null)
            return false;
        if (clickTrackers != null ? !clickTrackers.equals(that.clickTrackers) : that.clickTrackers != null)
            return false;
        return eventTrackers != null ? eventTrackers.equals(that.eventTrackers) : that.eventTrackers == null;
    }

    @Override
    public int hashCode() {
        // Example: width 300, height 250, null URI and resource and empty trackers give 229690958,
        // the last multiply wrapping past the int range; the hash changes whenever any field or
        // tracker collection changes.
        int result = width;
        result = 31 * result + height;
        result = 31 * result + (destinationUri != null ? destinationUri.hashCode() : 0);
        result = 31 * result + (nonVideoResource != null ? nonVideoResource.hashCode() : 0);
        result = 31 * result + (clickTrackers != null ? clickTrackers.hashCode() : 0);
        result = 31 * result + (eventTrackers != null ? eventTrackers.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VastCompanionAd{" +
                "width=" + width +
                ", height=" + height +
                ", destinationUri=" + destinationUri +
                ", nonVideoResource=" + nonVideoResource +
                ", clickTrackers=" + clickTrackers +
                ", eventTrackers=" + eventTrackers +
                '}';
    }
}
