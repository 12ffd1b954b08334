/*
 * Resolves a file name to a MIME type node. It tries, in order, the exact-name map, suffix
 * lookups, glob patterns, and then the platform extension map or URLConnection's file name map,
 * resolving that content type through the registry. addGlob registers patterns and rejects a type
 * that conflicts with the existing one. Suffix search only tries key lengths between
 * minSuffixLength and maxKeyLength, so both must cover the keys in suffixMatches.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public final class MimeTypeRegistry2 {
    public final MimeTypeRegistry registry;
    public final HashMap<String, TagNode> exactMatches;
    public final HashMap<String, TagNode> suffixMatches;
    public int minSuffixLength;
    public int maxKeyLength;
    public final TreeMap<String, TagNode> globMatches;

    public MimeTypeRegistry2(MimeTypeRegistry registry) {
        super();
        this.registry = registry;
        this.exactMatches = new HashMap(4);
        this.suffixMatches = new HashMap(96);
        // With this start value and maxKeyLength at 0, suffix search is skipped until both bounds
        // are set.
        this.minSuffixLength = Integer.MAX_VALUE;
        // The comparator fixes the order in which getMimeType tries globs.
        this.globMatches = new TreeMap(LengthThenLexicalComparator.INSTANCE);
    }

    public final void addGlob(String glob, TagNode mimeType) throws InvalidMessageException {
        TagNode oldType = this.globMatches.get(glob);
        // The new type is stored when no entry exists or when registry.isSubtype(old, new) holds.
        if (oldType != null && !this.registry.isSubtype(oldType.type, mimeType.type)) {
            // An identical type, or isSubtype(new, old), keeps the old entry; any other pair
            // throws.
            if (oldType !=mimeType && !this.registry.isSubtype(mimeType.type, oldType.type)) {
                throw new InvalidMessageException("Conflicting glob pattern: " + glob + " (" + mimeType + ", old=" + oldType + ')');
            }
        } else {
            globMatches.put(glob, mimeType);
        }

    }

    public final TagNode getMimeType(String name) {
        TagNode resultMimeType = this.exactMatches.get(name);
        if (resultMimeType != null) {
            return resultMimeType;
        } else {
            // Try suffixes from the longest allowed down to the shortest one
            int length = Math.min(this.maxKeyLength, name.length());
            // For example, with maxKeyLength 5, minSuffixLength 3 and the name "a.tar.gz", the
            // keys "ar.gz", "r.gz" and ".gz" are tried in turn. Names shorter than minSuffixLength
            // skip this step.
            int searchLength = this.minSuffixLength;
            if (length >= searchLength) {
                while (true) {
                    String key = name.substring(name.length() - length);
                    resultMimeType = this.suffixMatches.get(key);
                    if (resultMimeType != null) {
                        return resultMimeType;
                    }
                    if (length == searchLength) {
                        break;
                    }
                    length--;
                }
            }

            for (Map.Entry<String, TagNode> e : this.globMatches.entrySet()) {
                // Patterns are compiled anew on each call, and the first full match in comparator
                // order wins.
                Pattern pattern = Pattern.compile(e.getKey(), 0);
                if (pattern.matcher(name).matches()) {
                    return e.getValue();
                }
            }

            TagNode fallbackMimeType = null;
            String contentType = null;

            try {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                contentType = CommonUtils.emptyToNull(mimeTypeMap != null ? mimeTypeMap.getMimeTypeFromExtension(PathUtilsKt.lcExtension(name)) : null);
            } catch (Throwable t) {
                AppLog.d("MimeTypes", "Can't get MIME type for [" + name + "]", t);
            }
            try {
                // The file name map is consulted only when the platform map gave no usable type or
                // threw.
                if(contentType == null) {
                    FileNameMap fileNameMap = URLConnection.getFileNameMap();
                    String mt = fileNameMap != null ? fileNameMap.getContentTypeFor(name) : null;
                    contentType = CommonUtils.emptyToNull(mt);
                }
                if (contentType != null) {
                    fallbackMimeType = this.registry.getByName(contentType);
                }
            } catch (Throwable t) {
                AppLog.d("MimeTypes", "Can't get MIME type for [" + name + "]", t);
            }

            // This is null when no source produced a type or a lookup threw.
            return fallbackMimeType;
        }
    }
}
