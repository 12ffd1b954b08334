/*
 * Binds a view model's UI state to a progress bar, a content frame, an error layout with its text,
 * two status texts and a dismiss button. Setters and LiveData callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits,
 * re-reads uiStateData, derives the visibility flags and pushes them to the views.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

public class ProgressStatusBinding extends BaseProgressStatusBinding {

    /**
     * Bit 0x1 marks a uiStateData change, 0x2 a new view model and 0x4 a full invalidation; the
     * initial -1 is replaced by 0x4 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    // views
    public final FrameLayout rootFrame;
    public final LinearLayout errorLayout;
    public final TextView errorText;
    public final TextView statusText;
    public final Button dismissButton;
    public final TextView loadingStatusText;

    public ProgressStatusBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 8-slot array; the private constructor passes slots 7 and 1 to the
        // base class and reads 0 and 2 to 6 itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, null));
    }

    private ProgressStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (ProgressBar) bindings[7],
                (FrameLayout) bindings[1]);

        this.progressBar.setTag(null);
        this.contentFrame.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.errorLayout = (LinearLayout) bindings[2];
        this.errorLayout.setTag(null);
        this.errorText = (TextView) bindings[3];
        this.errorText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.dismissButton = (Button) bindings[5];
        this.dismissButton.setTag(null);
        this.loadingStatusText = (TextView) bindings[6];
        this.loadingStatusText.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * ORs in 0x2, so a pending 0x1 is kept; setVariable returns false for every id, so this setter
     * is the only way to attach a view model.
     */
    @Override
    public void setViewModel(ReadingModeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0b10;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public final boolean onChangeUiStateData(int fieldId) {
        // Only fieldId 0 marks the state dirty; any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0b1;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, but any of 0x1, 0x2 or 0x4 makes executeBindings re-read
            // everything.
            mDirtyFlags = 0b100;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        LiveEvent uiStateData = (LiveEvent) object;
        return onChangeUiStateData(fieldId);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits that
        // trigger another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReadingModeViewModel viewModel = this.viewModel;
        long stateDirty = dirtyFlags & 0b111;
        String errorMessage = null;
        boolean hideLoadingStatus = false;
        boolean isDismissable;
        boolean isLoading;
        boolean statusNull;
        boolean notLoading;
        String status;

        if (stateDirty != 0) {
            LiveData viewModelUiStateData;
            if (viewModel != null) {
                viewModelUiStateData = viewModel.uiStateData;
            } else {
                viewModelUiStateData = null;
            }
            // Registers the current view model's uiStateData as local field 0, so later value
            // changes come back through onFieldChange.
            updateLiveDataRegistration(0, viewModelUiStateData);

            ReadingModeViewModel.UiState uiState;
            if (viewModelUiStateData != null) {
                uiState = (ReadingModeViewModel.UiState) viewModelUiStateData.getValue();
            } else {
                uiState = null;
            }

            String uiStateErrorMessage;
            if (uiState != null) {
                uiStateErrorMessage = uiState.errorMessage;
                isDismissable = uiState.dismissable;
                status = uiState.hint;
                isLoading = uiState.loading;
            } else {
                // With no view model or no value yet, the bindings use not loading, no message and
                // a null status.
                uiStateErrorMessage = null;
                status = null;
                isLoading = false;
                isDismissable = false;
            }
            // bits above 0b111 record which branch of each conditional binding is taken
            if (stateDirty != 0) {
                // Loading sets 0x40 and 0x400, otherwise 0x20 and 0x200; 0x200 later marks the
                // idle case.
                if (isLoading) {
                    dirtyFlags = dirtyFlags | 0x40L | 0x400L;
                } else {
                    dirtyFlags = dirtyFlags | 0x20L | 0x200L;
                }
            }
            statusNull = status == null;
            notLoading = !isLoading;
            if ((dirtyFlags & 0b111) != 0) {
                if (notLoading) {
                    dirtyFlags = dirtyFlags | 0x10L | 0x100L;
                } else {
                    dirtyFlags = dirtyFlags | 0x8L | 0x80L;
                }
            }
            errorMessage = uiStateErrorMessage;
        } else {
            status = null;
            isLoading = false;
            statusNull = false;
            notLoading = false;
            isDismissable = false;
        }

        // 0xa0 is 0x20 plus 0x80, and one of those is set whichever branch ran, so this reduces to
        // errorMessage != null whenever a state bit was dirty.
        boolean hasError = (dirtyFlags & 0xa0L) != 0 && errorMessage != null;
        long bindDirty = 0b111 & dirtyFlags;
        if (bindDirty != 0) {
            hideLoadingStatus = notLoading ? true : statusNull;
        }
        // 0x200 is set only when not loading, so this means idle with no error.
        boolean idleWithoutError = (dirtyFlags & 0x200L) != 0 && errorMessage == null;
        boolean hideContent;
        boolean hideErrorLayout;
        boolean hideProgress;
        if (bindDirty != 0) {
            // Example: loading=false with errorMessage "Timeout" gives hideContent true,
            // hideErrorLayout false and hideProgress true; loading=true gives hideContent and
            // hideErrorLayout true and hideProgress equal to hasError.
            hideContent = isLoading ? true : hasError;
            hideErrorLayout = isLoading ? true : idleWithoutError;
            hideProgress = notLoading ? true : hasError;
        } else {
            hideErrorLayout = false;
            hideProgress = false;
            hideContent = false;
        }

        if (bindDirty != 0) {
            CommonUtils.setVisibleOrGone(this.progressBar, hideProgress);
            View contentFrame = this.contentFrame;
            contentFrame.setVisibility(hideContent ? View.INVISIBLE : View.VISIBLE);
            CommonUtils.setVisibleOrGone(this.errorLayout, hideErrorLayout);
            CommonUtils.setTextIfChanged(this.errorText, errorMessage);
            CommonUtils.setTextIfChanged(this.statusText, status);
            // statusText's flag is statusNull alone, while loadingStatusText below uses
            // hideLoadingStatus, true when not loading or when status is null.
            CommonUtils.setVisibleOrGone(this.statusText, statusNull);
            CommonUtils.setCheckedIfChanged(this.dismissButton, isDismissable);
            CommonUtils.setTextIfChanged(this.loadingStatusText, status);
            CommonUtils.setVisibleOrGone(this.loadingStatusText, hideLoadingStatus);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
