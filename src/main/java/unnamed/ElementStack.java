/*
 * Keeps the open elements of a markup parser as a chain of StartTag nodes. top is the innermost
 * open element and each node links to its parent. Subclasses decide which tags are ignored, which
 * names alias each other and what happens to each popped node. pushElement adds nodes, and the
 * close methods unwind the chain to a chosen ancestor through popTo. balanced tracks whether every
 * node still open can close itself.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public abstract class ElementStack extends ContentHandler {
    public StartTag top;
    /**
     * Cleared by pushing any element that does not auto-close. After popping it is recomputed from
     * each remaining node's own flag.
     */
    public boolean balanced = true;

    public abstract Set<String> getIgnoredTags();

    public abstract Map<String, String[]> getTagAliases();

    public abstract void onElementPopped(StartTag element);

    public Set<String> getSelfClosingTags() {
        Set<String> emptySet = Collections.emptySet();
        Intrinsics.checkNotNull(emptySet);
        return emptySet;
    }

    @Override
    public boolean isBalanced() {
        return this.balanced;
    }

    @Override
    public boolean hasOpenTags() {
        return top != null;
    }

    /**
     * Flags passed as null are derived: discardable means the name is ignored, and implied means
     * not discardable.
     */
    public final void pushElement(int type, String name, String normalizedName, Boolean implied, Boolean discardable, Object data) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(name, "name");
        boolean isDiscardable;
        StartTag parent;
        if (discardable != null) {
            isDiscardable = discardable;
        } else {
            isDiscardable = getIgnoredTags().contains(name);
        }

        boolean isImplied = implied != null ? implied : !isDiscardable;
        // With both flags null, a non-ignored name gets discardable false and implied true, so it
        // auto-closes. An ignored name gets discardable true, and it does not auto-close unless it
        // is self-closing, which clears balanced.
        boolean isAutoClosing = getSelfClosingTags().contains(name) || (isDiscardable ? !getIgnoredTags().contains(name) : isImplied && !getIgnoredTags().contains(name));

        parent = top;
        StartTag newElement = new StartTag(type, parent, isDiscardable, isImplied, isAutoClosing, name, normalizedName != null ? normalizedName : name, data);
        top = newElement;
        if (!isAutoClosing) {
            this.balanced = false;
        }
    }

    /**
     * Pops nodes one at a time, calling onElementPopped for each, until target is the top; a null
     * target empties the stack. If target is not an ancestor, the walk runs off the chain and
     * throws IllegalStateException after every node has already been popped.
     */
    public final void popTo(StartTag target) {
        StartTag top = this.top;
        if (top != null || target != null) {
            while (true) {
                StartTag parent;
                if (top != null) {
                    parent = top.parent;
                    this.top = parent;
                    onElementPopped(top);
                    if (parent != target) {
                        top = parent;
                        continue;
                    }
                    if (!this.balanced) {
                        this.updateBalanced();
                    }
                } else {
                    if (target != null) {
                        throw new IllegalStateException("Can't find closing node in stack");
                    }
                    this.top = target;
                    if (!this.balanced) {
                        this.updateBalanced();
                    }
                }
                break;
            }
        }
    }

    /**
     * Walks at most expected+1 nodes. With three open elements, hasDepth(3) is true, and
     * hasDepth(2) stops at the third node and returns false.
     */
    public final boolean hasDepth(int expected) {
        StartTag top = this.top;
        int count = 0;
        while (top != null) {
            if (++count > expected) {
                return false;
            }
            top = top.parent;
        }
        return count == expected;
    }

    public final void updateBalanced() {
        StartTag top = this.top;
        boolean balanced = true;
        while (top != null) {
            if (!top.balanced) {
                balanced = false;
                break;
            }
            top = top.parent;
        }
        this.balanced = balanced;
    }

    /**
     * Matches on each node's name, not its normalized name.
     */
    public final boolean containsAny(String... names) {
        Intrinsics.checkNotNullParameter(names, "names");
        StartTag node = top;
        while (node != null) {
            if (AppUtilsKt.contains(names, node.name)) {
                return true;
            }
            node = node.parent;
        }
        return false;
    }

    /**
     * Used before closing a name. Unless the name is ignored or discardable is false, it first
     * pops the run of discardable nodes at the top. It then pops the run of top nodes whose names
     * appear in that name's alias list.
     */
    public final void popMatching(ByteBuilder name, String tagName, Boolean discardable) {
        Intrinsics.checkNotNullParameter(name, "name");
        StartTag node = top;
        if (node == null) {
            return;
        }

        String nameString = tagName != null ? tagName : name.toString();
        StartTag current;
        boolean shouldPop;
        if (discardable != null) {
            shouldPop = discardable;
        } else {
            shouldPop = !getIgnoredTags().contains(nameString);
        }
        current = node;
        if (shouldPop) {
            while (current != null && current.discardable) {
                current = current.parent;
            }
            if (current != node) {
                popTo(current);
                // Every open node was discardable and the stack is now empty, so no alias check
                // remains.
                if (current == null) {
                    return;
                }
                node = current;
            }
        }

        String[] aliases = getTagAliases().get(nameString);
        if (aliases != null) {
            current = node;
            while (current != null && AppUtilsKt.contains(aliases, current.name)) {
                current = current.parent;
            }
            if (current != node) {
                popTo(current);
            }
        }
    }

    @Override
    public void closeTag(ByteBuilder name) {
        Intrinsics.checkNotNullParameter(name, "name");
        popNamed(name, null);
    }

    /**
     * Closes the nearest open element with this name, popping everything above it too, and returns
     * whether one matched. The top is always checked. For an ignored name, or when discardable is
     * false, only the parent is checked beyond that; otherwise the search climbs to the root.
     */
    public final boolean popNamed(ByteBuilder name, Boolean discardable) {
        Intrinsics.checkNotNullParameter(name, "name");

        StartTag top = this.top;
        if (top == null) {
            return false;
        }

        StartTag parent = top.parent;

        if (name.equalsString(top.name)) {
            popTo(parent);
            return true;
        }

        if (parent == null) {
            return false;
        }

        final boolean shouldSearchUpward;
        if (discardable != null) {
            shouldSearchUpward = discardable;
        } else {
            shouldSearchUpward = !getIgnoredTags().contains(name.toString());
        }
        if (!shouldSearchUpward) {
            if (name.equalsString(parent.name)) {
                popTo(parent.parent);
                return true;
            }
            return false;
        }

        while (true) {
            if (name.equalsString(parent.name)) {
                popTo(parent.parent);
                return true;
            }

            parent = parent.parent;
            if (parent == null) {
                return false;
            }
        }
    }
}
