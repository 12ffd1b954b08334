/*
 * Preference store backed by the private "personal" SharedPreferences file. On construction it
 * seeds default values for gender and interests when they are absent, so readers always find both
 * keys filled after the first instance is built.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;

public final class PersonalPreferences extends PrefsStore {
    /**
     * This helper is static because it has to run inside the super(...) argument, before the
     * instance exists.
     */
    private static SharedPreferences preferencesFor(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences preferences = context.getSharedPreferences("personal", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere…AL, Context.MODE_PRIVATE)");
        return preferences;
    }

    public PersonalPreferences(Context context) {
        super(preferencesFor(context), 10);
        // A missing key reads as 0 through getGender, so both an absent value and any stored value
        // at or below zero are replaced with 2.
        if (this.getGender() <= 0) {
            this.putInt("gender", 2);
        }

        boolean empty;
        // An absent interests key reads as the empty default, so this also covers first launch. An
        // existing non-empty list is never overwritten.
        if (this.getString("interests", "").length() == 0) {
            empty = true;
        } else {
            empty = false;
        }

        if (empty) {
            Intrinsics.checkNotNullParameter("reading, e-books, news, literature, technology, tech, productivity, чтение, книги, новости, литература, технологии, продуктивность, movies, tv, tv-shows, music, фильмы, сериалы, музыка", "value");
            this.putString("interests", "reading, e-books, news, literature, technology, tech, productivity, чтение, книги, новости, литература, технологии, продуктивность, movies, tv, tv-shows, music, фильмы, сериалы, музыка");
        }
    }

    public final int getGender() {
        return this.getInt("gender", 0);
    }
}
