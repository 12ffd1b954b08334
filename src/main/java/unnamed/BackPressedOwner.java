/*
 * Contract for an owner scope that also exposes an AndroidX back-press dispatcher.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public interface BackPressedOwner extends OwnerScope {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
