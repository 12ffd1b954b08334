/*
 * Data binding for a playback control bar: it maps the inflated views into fields, attaches six
 * ClickHandler listeners once per full invalidation, and routes each click by its source id to the
 * bound view model or its sequencer. dirtyFlags, guarded by synchronized(this), is shared between
 * bind, invalidateAll, hasPendingBindings and executeBindings; bit 2 means a full rebind and bit 1
 * a new view model. The constructor runs invalidateAll so that the first executeBindings wires the
 * listeners and visibility.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public class PlaybackControlsBinding extends NavigationBarBinding implements ClickHandler.ClickListener {
   /**
    * Maps ids of views without binding tags to their slots in the bindings array, here slots 9 and
    * 10; mapBindings fills the remaining slots from tagged views.
    */
   public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
   /**
    * Starts with every bit set, but the constructor's invalidateAll then overwrites it with 2.
    */
   public long dirtyFlags = -1L;
   public final LinearLayout rootLayout;
   public final View separatorTop;
   public final View separatorBottom;
   public final View.OnClickListener rewindListener;
   public final View.OnClickListener clearListener;
   public final View.OnClickListener nextListener;
   public final View.OnClickListener stopListener;
   public final View.OnClickListener toggleListener;
   public final View.OnClickListener previousListener;

   static {
      VIEWS_WITH_IDS.put(2131231201, 9);
      VIEWS_WITH_IDS.put(2131231230, 10);
   }

   public PlaybackControlsBinding(DataBindingComponent component, View root) {
      // 11 is the size of the bindings array, covering slots 0 to 10.
      this(component, root, ViewDataBinding.mapBindings(component, root, 11, null, VIEWS_WITH_IDS));
   }

   private PlaybackControlsBinding(DataBindingComponent component, View root, Object[] bindings) {
      super(component, root, 0, (ImageButton) bindings[8], (ImageButton) bindings[7], (ImageButton) bindings[5], (ImageButton) bindings[2],
              (ImageButton) bindings[3], (TextView) bindings[9], (LinearLayout) bindings[1], (TextView) bindings[10]);
      this.rootLayout = (LinearLayout) bindings[0];
      // Clearing the tags after mapping removes the layout's binding markers from these views.
      this.rootLayout.setTag(null);
      this.separatorTop = (View) bindings[4];
      this.separatorTop.setTag(null);
      this.separatorBottom = (View) bindings[6];
      this.separatorBottom.setTag(null);
      this.firstButton.setTag(null);
      this.secondButton.setTag(null);
      this.thirdButton.setTag(null);
      this.fourthButton.setTag(null);
      this.fifthButton.setTag(null);
      this.buttonRow.setTag(null);
      setRootTag(root);
      // The second argument is the source id that onClick switches on: 1 for buttonRow, 2
      // fourthButton, 3 fifthButton, 4 thirdButton, 5 secondButton and 6 firstButton, following
      // the wiring in executeBindings.
      this.rewindListener = new ClickHandler(this, 5);
      this.clearListener = new ClickHandler(this, 6);
      this.nextListener = new ClickHandler(this, 3);
      this.stopListener = new ClickHandler(this, 4);
      this.toggleListener = new ClickHandler(this, 1);
      this.previousListener = new ClickHandler(this, 2);
      this.invalidateAll();
   }

   /**
    * Only bit 1 is set, and executeBindings acts on bit 2 alone; the listeners read viewModel at
    * click time, so a new model takes effect without rewiring.
    */
   @Override
   public void bind(BindingViewModel playerState) {
      this.viewModel = playerState;
      synchronized (this) {
         this.dirtyFlags |= 1L;
      }
      this.notifyPropertyChanged(8);
      super.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   /**
    * Assigns rather than ORs, so a pending bit 1 is cleared and only the full-rebind bit remains.
    */
   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 2L;
      }
      this.requestRebind();
   }

   /**
    * No observable fields are registered, so field changes never mark anything dirty.
    */
   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public void executeBindings() {
      long flags;
      // Reading and clearing under the lock means flags set while this pass runs are kept for the
      // next pass.
      synchronized (this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      // The separators and the third and fifth buttons are shown or hidden by one boolean
      // resource, read through each view's own resources.
      if ((flags & 2L) != 0L) {
         CommonUtils.setVisible(this.separatorTop, this.separatorTop.getResources().getBoolean(2130968584));
         CommonUtils.setVisible(this.separatorBottom, this.separatorBottom.getResources().getBoolean(2130968584));
         this.firstButton.setOnClickListener(this.clearListener);
         this.secondButton.setOnClickListener(this.rewindListener);
         this.thirdButton.setOnClickListener(this.stopListener);
         CommonUtils.setVisible(this.thirdButton, this.thirdButton.getResources().getBoolean(2130968584));
         this.fourthButton.setOnClickListener(this.previousListener);
         this.fifthButton.setOnClickListener(this.nextListener);
         CommonUtils.setVisible(this.fifthButton, this.fifthButton.getResources().getBoolean(2130968584));
         this.buttonRow.setOnClickListener(this.toggleListener);
      }
   }

   /**
    * Each case reads viewModel at click time and does nothing while it is null.
    */
   @Override
   public final void onClick(int sourceId, View view) {
      switch (sourceId) {
      case 1: {
         BindingViewModel playerState = this.viewModel;
         if (playerState != null) {
            playerState.wpmPanelVisible.setValue(Boolean.valueOf(true));
         }
         break;
      }
      case 2: {
         BindingViewModel playerState = this.viewModel;
         if (playerState != null) {
            ReadAloudController sequencer = playerState.sequencer;
            if (sequencer == null) {
               // When sequencer is unset this call throws, so the throw null after it is never
               // reached.
               Intrinsics.throwUninitializedPropertyAccessException("sequencer");
               throw null;
            }

            // Playback pauses even when findBackward finds no earlier position; the cursor and
            // published state change only on a match.
            sequencer.pause();
            DataProvider provider = sequencer.provider;
            SectionCursor cursor = sequencer.cursor;
            // A null provider ends in a NullPointerException from throw null.
            if (provider == null) {
               throw null;
            }

            Intrinsics.checkParameterIsNotNull(cursor, "cursor");
            SectionCursor moved = provider.findBackward(cursor, DataProvider.tokenStartCheck);
            if (moved != null) {
               sequencer.cursor = moved;
               sequencer.publishState();
            }
         }
         break;
      }
      case 3: {
         BindingViewModel playerState = this.viewModel;
         if (playerState != null) {
            ReadAloudController sequencer = playerState.sequencer;
            if (sequencer == null) {
               Intrinsics.throwUninitializedPropertyAccessException("sequencer");
               throw null;
            }

            sequencer.pause();
            // Here provider is read without a check, so a null provider throws
            // NullPointerException at this call.
            SectionCursor match = sequencer.provider.findNextMatch(sequencer.cursor);
            if (match != null) {
               sequencer.cursor = match;
               sequencer.publishState();
            }
         }
         break;
      }
      case 4: {
         BindingViewModel playerState = this.viewModel;
         if (playerState != null) {
            ReadAloudController sequencer = playerState.sequencer;
            if (sequencer == null) {
               Intrinsics.throwUninitializedPropertyAccessException("sequencer");
               throw null;
            }

            // Resets without the pause that the cursor-moving cases do first.
            sequencer.reset();
         }
         break;
      }
      case 5: {
         BindingViewModel playerState = this.viewModel;
         if (playerState != null) {
            ReadAloudController sequencer = playerState.sequencer;
            if (sequencer == null) {
               Intrinsics.throwUninitializedPropertyAccessException("sequencer");
               throw null;
            }

            sequencer.pause();
            DataProvider provider = sequencer.provider;
            SectionCursor cursor = sequencer.cursor;
            if (provider == null) {
               throw null;
            }

            Intrinsics.checkParameterIsNotNull(cursor, "cursor");
            SectionCursor moved = provider.findForward(cursor, DataProvider.tokenStartCheck);
            // Wrap around to the first position when there is nothing further ahead
            sequencer.cursor = moved == null ? sequencer.provider.firstVisibleCursor : moved;
            // Unlike the backward step, state is published on every click, including the
            // wrap-around case.
            sequencer.publishState();
         }
         break;
      }
      case 6: {
         BindingViewModel playerState = this.viewModel;
         if (playerState != null) {
            // Emits a menuEvents value with a null Unit payload.
            playerState.menuEvents.setValue((Unit) null);
         }
         break;
      }
      default:
         break;
      }
   }
}
