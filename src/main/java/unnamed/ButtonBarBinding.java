/*
 * Data-binding base for a button bar. The generated subclass supplies the close, share, like, save
 * and menu buttons through the constructor, while the settings button is looked up in the root
 * view by id. Subclasses implement bindViewModel to attach a VoiceMenuViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import briretro.reedy.R;
import briretro.reedy.core.views.ToastedImageButton;

public abstract class ButtonBarBinding extends ViewDataBinding {
  public abstract void bindViewModel(VoiceMenuViewModel viewModel);

  public ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          ImageButton closeButton, ToastedImageButton shareButton,
                          ToastedImageButton likeButton, ToastedImageButton saveButton,
                          ToastedImageButton menuButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.shareButton = shareButton;
    this.likeButton = likeButton;
    this.saveButton = saveButton;
    this.menuButton = menuButton;
    // Unlike the other buttons, this one is found at construction time. findViewById returns null
    // if the inflated layout has no view with this id.
    this.settingsButton = _root.findViewById(R.id.settingsButton);
  }

  public final ImageButton closeButton;

  public final ToastedImageButton shareButton;

  public final ToastedImageButton likeButton;

  public final ToastedImageButton saveButton;

  public final ToastedImageButton menuButton;

  public final ImageButton settingsButton;

  /**
   * Not final and not set in the constructor, so it stays null until something assigns it.
   */
  public VoiceMenuViewModel viewModel;
}
