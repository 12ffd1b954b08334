/*
 * Keeps a float readability score on a jsoup element in its attributes' user data under one key.
 * Reads, writes and additions all go through that one entry.
 */
package unnamed;

import org.jsoup.nodes.Element;

/**
 * The readability content score of an element, kept in the element's user data.
 */
public final class ContentScores {
    private static final String KEY = "contentScore";

    public static boolean hasContentScore(Element element) {
        return element.attributes().userData(KEY) != null;
    }

    public static float getContentScore(Element element) {
        Object score = element.attributes().userData(KEY);
        // An element never scored reads as 0, so incrementContentScore starts from zero.
        return score != null ? (Float) score : 0f;
    }

    public static void setContentScore(Element element, float score) {
        element.attributes().userData(KEY, score);
    }

    public static void incrementContentScore(Element element, float delta) {
        setContentScore(element, getContentScore(element) + delta);
    }
}
