/*
 * Static helpers that build a StringBuilder or a String. The factories return a new builder seeded
 * with one string or char. builderOf and appendAll append each part in order, and the concat, join
 * and finish helpers turn the result into a String. Several helpers are plain aliases that only
 * delegate to builderOf, appendAll or finish, so they behave exactly like them.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The string-building helpers the compiled code calls: a StringBuilder started with some text,
 * or a text joined from its parts.
 */
public final class StringBuilders {
    /**
     * Only static members, so no instance is ever made.
     */
    private StringBuilders() {}

    // a builder holding the given start

    public static StringBuilder of(String start) {
        // A null start throws NullPointerException here, unlike append, which writes "null".
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(char start) {
        // The char is appended to an empty builder. Passing it to the constructor would widen it
        // to an int capacity and leave the builder empty.
        return new StringBuilder().append(start);
    }

    public static StringBuilder newBuilder(String start, String next) {
        return new StringBuilder(start).append(next);
    }

    public static StringBuilder newBuilderFrom(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder withText(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder b(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder open(char start) {
        return new StringBuilder().append(start);
    }

    public static StringBuilder startingWith(char start) {
        return new StringBuilder().append(start);
    }

    /** A builder holding all the parts, in order. */
    public static StringBuilder builderOf(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // append(Object) goes through String.valueOf, so builderOf("a", null, 3) gives
            // "anull3".
            sb.append(part);
        }
        return sb;
    }

    public static StringBuilder start(String first, String second, String third) {
        return builderOf(first, second, third);
    }

    public static StringBuilder concatPair(String first, String second) {
        return builderOf(first, second);
    }

    public static StringBuilder concatStrings(Object... parts) {
        return builderOf(parts);
    }

    /** Appends the parts to sb. */
    public static StringBuilder appendAll(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    // the joined text

    public static String concat(String first, Object... rest) {
        StringBuilder sb = new StringBuilder(first);
        // The varargs array is appended after first, so concat("x=", 1, ',') gives "x=1,".
        return appendAll(sb, rest).toString();
    }

    /** capacity is only the builder's starting size. */
    public static String concat(int capacity, Object... parts) {
        // A negative capacity throws NegativeArraySizeException before any part is appended.
        return appendAll(new StringBuilder(capacity), parts).toString();
    }

    public static String concatWithSuffix(String prefix, Object value, char suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String join(String prefix, int value, char suffix) {
        // append(int) writes the decimal digits, so join("#", 42, ';') gives "#42;".
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    // sb with value and end appended, as text

    public static String finish(StringBuilder sb, Object value, Object end) {
        // This changes the caller's builder itself; sb keeps value and end appended after the
        // call.
        return sb.append(value).append(end).toString();
    }

    public static String appendAndBuild(StringBuilder sb, Object value, Object end) {
        return finish(sb, value, end);
    }

    public static String build(StringBuilder sb, Object value, Object end) {
        return finish(sb, value, end);
    }

    public static String closeWith(StringBuilder sb, Object value, Object end) {
        return finish(sb, value, end);
    }

    public static String a(StringBuilder sb, Object value, Object end) {
        return finish(sb, value, end);
    }

    // other helpers

    /** The string resource resId; expression names the call for the null check. */
    public static String getString(int resId, String expression) {
        String string = AppContext.get().getString(resId);
        // When getString returns null, this throws an exception whose message names expression.
        Intrinsics.checkNotNullExpressionValue(string, expression);
        return string;
    }

    public static CharSequence trim(String s) {
        // Kotlin's trim drops leading and trailing characters for which Char.isWhitespace is true,
        // and returns a CharSequence rather than a String.
        return StringsKt.trim((CharSequence) s);
    }

    public static void logError(String message, Throwable cause, String tag, Throwable throwable) {
        // Both logging helpers pass all four arguments unchanged to LogHelper.logUncaught.
        LogHelper.logUncaught(message, cause, tag, throwable);
    }

    public static void logErrorWithMessage(String message, Throwable cause, String tag, Throwable throwable) {
        LogHelper.logUncaught(message, cause, tag, throwable);
    }
}
