/*
 * Models one node of a media-type hierarchy whose identity is its MediaType: equals, hashCode,
 * toString and compareTo all go by the type. setParent keeps parent and children links in step.
 * getTitle, getSummary and getExtension walk up the parent chain when the node's own value is
 * empty and its type is inheritable. matchesAttributes tests an XML element name and its
 * attributes against the node's matchers and succeeds on the first one that fits.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Set;

public final class TagNode implements java.lang.Comparable<TagNode> {
    public final MediaType type;
    /**
     * Only the first entry is read by getExtension.
     */
    public java.lang.String[] extensions;
    public java.lang.String[] aliases;

    @org.jetbrains.annotations.NotNull
    public java.lang.String title;

    @org.jetbrains.annotations.NotNull
    public java.lang.String summary;
    public unnamed.TagNode[] children;
    public unnamed.TagNode parent;
    public unnamed.MimeRule[] options;
    public unnamed.RootXmlMatcher[] matchers;
    public unnamed.FileInfo[] sources;

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getTitle() {
        java.lang.String title = this.title;
        // Falls back recursively: an empty title on an inheritable node whose parent has "Text"
        // returns "Text". With no parent, or a non-inheritable type, the own empty title is
        // returned.
        if (title.length() == 0 && isInheritable()) {
            unnamed.TagNode parent = this.parent;
            if (parent != null) {
                java.lang.String title2 = parent.getTitle();
                if (title2 != null) {
                    return title2;
                }
                title = this.title;
            }
        }

        return title;
    }

    public final void setTitle(@org.jetbrains.annotations.NotNull java.lang.String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        title = value;
        // getSummary also looks at ancestors, so an inherited summary blocks the default. With no
        // summary anywhere, setTitle("PNG") sets summary to "PNG file".
        if (getSummary().length() == 0) {
            summary = value + " file";
        }
    }

    public final void setHeader(@org.jetbrains.annotations.NotNull java.lang.String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
    }

    public final void setSummary(@org.jetbrains.annotations.NotNull java.lang.String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        summary = value;
    }

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getSummary() {
        java.lang.String summary = this.summary;
        // Same parent fallback as getTitle, applied to the summary.
        if (summary.length() == 0 && isInheritable()) {
            unnamed.TagNode parent = this.parent;
            if (parent != null) {
                java.lang.String summary2 = parent.getSummary();
                if (summary2 != null) {
                    return summary2;
                }
                summary = this.summary;
            }
        }

        return summary;
    }

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getExtension() {
        // An empty array counts as an empty extension, which then tries the parent.
        java.lang.String s = extensions.length > 0 ? extensions[0] : "";
        if (s.length() == 0 && isInheritable()) {
            unnamed.TagNode parent = this.parent;
            if (parent != null) {
                java.lang.String extension = parent.getExtension();
                if (extension != null) {
                    s = extension;
                }

            }
        }

        // Drop a leading dot from the extension
        if (s.length() > 1 && StringsKt.startsWith(s, '.', false)) {
            // The length check keeps a lone "." unchanged, while ".txt" becomes "txt"; a parent's
            // extension is stripped here as well.
            s = s.substring(1);
            Intrinsics.checkExpressionValueIsNotNull(s, "(this as java.lang.String).substring(startIndex)");
        }

        return s;
    }

    public final MediaType getMediaType() {
        return type;
    }

    public final boolean isInheritable() {
        return type.isInheritable();
    }

    /**
     * Looks only at ancestors, never at this node's own type; each step up calls isOrSubtypeOf, so
     * the check climbs until a match or a null parent.
     */
    public final boolean isSubtypeOf(@org.jetbrains.annotations.NotNull unnamed.MediaType other) {
        Intrinsics.checkParameterIsNotNull(other, "other");

        unnamed.TagNode parent = this.parent;
        return parent != null ? parent.isOrSubtypeOf(other) : false;
    }

    public final boolean isOrSubtypeOf(@org.jetbrains.annotations.NotNull unnamed.MediaType other) {
        Intrinsics.checkParameterIsNotNull(other, "other");

        return type.equals(other) || isSubtypeOf(other);
    }

    public final boolean isTextual() {
        // True when the type is TEXT itself or any ancestor's type is TEXT.
        return isOrSubtypeOf(unnamed.MediaTypes.INSTANCE.getTEXT());
    }

    public final void setParent(unnamed.TagNode value) {
        unnamed.TagNode parent = this.parent;
        // Null, the current parent and this node are ignored; since equality is by type, another
        // node with the same type also counts as this node.
        if (value != null && !value.equals(parent) && !equals(value)) {
            unnamed.TagNode[] siblings;
            if (parent != null && (siblings = parent.children) != null) {
                // The node leaves its old parent's children, and an emptied array becomes null
                // rather than length zero.
                unnamed.TagNode[] remaining = ArrayUtils.INSTANCE.minus(siblings, this);
                parent.children = remaining.length <= 0 ? null : remaining;
            }

            // A ROOT parent does not list its children, although this.parent is still set to it
            // below.
            if (value.type != unnamed.MediaType.ROOT) {
                if (value.children == null || value.children.length == 0)
                    value.children = new unnamed.TagNode[]{this};
                else
                    value.children = ArraysKt.plus(value.children, this);
            }

            this.parent = value;
        }
    }

    @Override
    public boolean equals(@org.jetbrains.annotations.Nullable java.lang.Object other) {
        // Equality rests on the type alone, which keeps it consistent with hashCode.
        return this == other || (other instanceof unnamed.TagNode && type.equals(((unnamed.TagNode) other).type));
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public java.lang.String toString() {
        return type.name;
    }

    @Override
    public int compareTo(unnamed.TagNode other) {
        Intrinsics.checkParameterIsNotNull(other, "other");

        unnamed.MediaType ownType = this.type;
        unnamed.MediaType otherType = other.type;
        if (ownType == null) {
            throw null;
        }
        Intrinsics.checkParameterIsNotNull(otherType, "other");
        // Nodes sort alphabetically by type name.
        return ownType.name.compareTo(otherType.name);
    }

    public final boolean matchesAttributes(
            unnamed.ByteBuilder name,
            HashMap<java.lang.String, java.lang.String> attrs
    ) {
        Intrinsics.checkParameterIsNotNull(name, "name");

        unnamed.RootXmlMatcher[] matchers = this.matchers;
        // matchers must be set before calling, or checkNotNull throws.
        Intrinsics.checkNotNull(matchers);

        for (unnamed.RootXmlMatcher matcher : matchers) {
            if (matcher == null) throw null;

            Intrinsics.checkParameterIsNotNull(name, "name");

            boolean match;

            boolean ignoreCase = matcher.ignoreCase;
            // A prefix picks the namespace declaration to look up: "svg:rect" gives index 3 and
            // the key "xmlns:svg", while "rect" has no colon and uses "xmlns".
            int startIndex = name.indexOfChar(':');
            java.lang.String ns2 = "xmlns";
            if (startIndex > 0) {
                ns2 = "xmlns:" + name.substring(0, startIndex, false);
            }

            java.lang.String s = attrs != null ? attrs.get(ns2) : null;
            // A null matcher namespace accepts any declaration.
            java.lang.String namespace = matcher.namespace;
            // The namespace must match; an empty one requires no namespace declaration
            if (namespace == null || (namespace.length() != 0
                    ? StringsKt.equals(namespace, s, ignoreCase)
                    : s == null || s.length() <= 0)) {
                match = true;
                java.lang.String matcher_localName = matcher.localName;
                if (matcher_localName != null) {
                    if (matcher_localName.length() != 0) {
                        // The local name starts after the colon, or at 0 when there is none.
                        if (startIndex >= 0) startIndex += 1; else startIndex = 0;

                        Intrinsics.checkParameterIsNotNull(matcher_localName, "other");

                        // The comparison runs over the longer of the remaining name and the
                        // matcher's local name.
                        match = name.regionMatchesWith(
                                matcher_localName,
                                startIndex,
                                0,
                                Math.max(name.length - startIndex, matcher_localName.length()),
                                ignoreCase
                        );
                    } else match = name.length <= 0;
                }

                java.lang.String attributeName = matcher.attributeName;
                // An attribute test runs only if the name already matched and an attribute name is
                // set.
                if (match && attributeName != null && attributeName.length() > 0) {
                    if (attrs != null) {
                        if (!(attrs.containsKey(attributeName))) {
                            // A case-sensitive matcher fails on a missing key, while a
                            // case-insensitive one scans every key for an equal ignoring case.
                            if (!ignoreCase)
                                match = false;
                            else {
                                Set<java.lang.String> set = attrs.keySet();
                                Intrinsics.checkExpressionValueIsNotNull(set, "attrs.keys");

                                match = false;
                                if (!set.isEmpty()) {
                                    for (java.lang.String str : set) {
                                        if (StringsKt.equals(str, attributeName, true)) {
                                            match = true;
                                            break;
                                        }
                                    }

                                }
                            }
                        }

                        if (match) {
                            java.lang.String attributeValue = matcher.attributeValue;
                            // A null attributeValue means the attribute only has to be present.
                            match = attributeValue == null || StringsKt.equals(attributeValue, attrs.get(attributeName), ignoreCase);
                        }
                    } else match = false;
                }
            } else match = false;

            // The first matching matcher ends the search, so an empty matchers array returns
            // false.
            if (match) return true;
        }

        return false;
    }

    public TagNode(@org.jetbrains.annotations.NotNull unnamed.MediaType mediaType) {
        Intrinsics.checkParameterIsNotNull(mediaType, "mediaType");

        this.type = mediaType;
        this.title = "";
        // Both arrays share one empty array, so later code replaces them rather than filling them
        // in.
        java.lang.String[] emptyStrings = ArrayUtils.EMPTY_STRINGS;
        this.summary = "";
        this.aliases = emptyStrings;
        this.extensions = emptyStrings;
    }
}
