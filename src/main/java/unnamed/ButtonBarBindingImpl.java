package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import briretro.reedy.R;

/**
 * Binding of layout reader__tts_controls, the reading-aloud button bar: the buttons are looked up
 * by id and their clicks go to the voice menu model and its worker.
 */
public class ButtonBarBindingImpl extends ButtonBarBinding {

  public ButtonBarBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.closeButton), root.findViewById(R.id.shareButton),
        root.findViewById(R.id.likeButton), root.findViewById(R.id.saveButton), root.findViewById(R.id.menuButton));
    setRootTag(root);
  }

  @Override
  public void bindViewModel(VoiceMenuViewModel viewModel) {
    this.viewModel = viewModel;
    // The play button starts or pauses the reading of the model's worker.
    likeButton.setOnClickListener(v -> {
      TtsWorker worker = this.viewModel != null ? this.viewModel.state : null;
      if (worker != null) {
        if (worker.playing) worker.stop();
        else worker.play();
      }
    });
    // Back, forward and close send the keys of the notification's actions of the same names.
    shareButton.setOnClickListener(v -> sendMediaKey(KeyEvent.KEYCODE_MEDIA_REWIND));
    saveButton.setOnClickListener(v -> sendMediaKey(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
    closeButton.setOnClickListener(v -> sendMediaKey(KeyEvent.KEYCODE_CLEAR));
    // The fragment shows its menu on messageEvents and the voice settings while isProcessing is true.
    menuButton.setOnClickListener(v -> {
      if (this.viewModel != null) this.viewModel.messageEvents.emit(kotlin.Unit.INSTANCE);
    });
    settingsButton.setOnClickListener(v -> {
      if (this.viewModel != null) this.viewModel.isProcessing.setValue(!CommonUtils.getBooleanValue(this.viewModel.isProcessing));
    });
  }

  private void sendMediaKey(int keyCode) {
    TtsWorker worker = this.viewModel != null ? this.viewModel.state : null;
    if (worker != null) worker.handleMediaKey(keyCode);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
