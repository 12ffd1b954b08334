/*
 * Holds a single int constant, assigned once in the static initializer.
 */
package unnamed;

public final class GooglePlayStrings
{
    public static final int common_google_play_services_unknown_issue;
    
    static {
        common_google_play_services_unknown_issue = 2131689606;
    }
}
