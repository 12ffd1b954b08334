/*
 * Turns an Intent into a Task2 that yields an Integer.
 */
package unnamed;

import android.content.Intent;

public interface IntentResultProvider {
    Task2<Integer> toResultCode(Intent intent);
}
