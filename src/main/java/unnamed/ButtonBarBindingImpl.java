package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import briretro.reedy.R;

/**
 * Binding of layout reader__tts_controls, the reading-aloud button bar: the buttons are looked up
 * by id and the voice menu model is only kept.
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
