/*
 * Binds a text-to-speech voice menu layout. The constructor maps the inflated views into the
 * superclass fields, and four ClickHandler instances route clicks back into onClick with ids 1 to
 * 4. executeBindings attaches those handlers only when dirty bit 2 is set, which the constructor's
 * invalidateAll call does, so the listeners are wired on the first binding pass. Each click reads
 * viewModel at that moment and asks it to load languages, load voices, list engines or open the
 * system TTS settings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import briretro.reedy.core.views.Slider;
import briretro.reedy.core.widgets.DoubleLineListItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public class ReaderTtsBinding extends SettingsBinding implements ClickHandler.ClickListener {

   /**
    * Maps layout view ids to slot indexes in the 11-entry array that mapBindings fills. Slots 0 to
    * 4 are not listed here.
    */
   public static final SparseIntArray idToIndex = new SparseIntArray();


   static {
      idToIndex.put(2131231118, 5);
      idToIndex.put(2131231064, 6);
      idToIndex.put(2131231116, 7);
      idToIndex.put(2131231115, 8);
      idToIndex.put(2131231102, 9);
      idToIndex.put(2131231101, 10);
   }

   /**
    * Starts at -1, so every bit is set and hasPendingBindings reports true until the first
    * executeBindings clears it.
    */
   public long dirtyFlags = -1L;
   public final FrameLayout rootLayout;
   public final View.OnClickListener playClickListener;
   public final View.OnClickListener ttsSettingsClickListener;
   public final View.OnClickListener settingsClickListener;
   public final View.OnClickListener speakClickListener;

   public ReaderTtsBinding(DataBindingComponent component, View root) {
      // mapBindings returns the 11 views, and the private constructor casts each slot to the type
      // the superclass expects.
      this(component, root, ViewDataBinding.mapBindings(component, root, 11, null, idToIndex));
   }

   private ReaderTtsBinding(DataBindingComponent component, View root, Object[] bindings) {
      super(component, root, 0, (DoubleLineListItem)bindings[3], (DoubleLineListItem)bindings[1], (ScrollView)bindings[6], (Slider)bindings[10], (TextView)bindings[9], (Slider)bindings[8], (TextView)bindings[7], (RecyclerView)bindings[5], (DoubleLineListItem)bindings[4], (DoubleLineListItem)bindings[2]);
      super.firstItem.setTag(null);
      super.secondItem.setTag(null);
      this.rootLayout = (FrameLayout)bindings[0];
      this.rootLayout.setTag(null);
      super.thirdItem.setTag(null);
      super.voiceButton.setTag(null);
      // setRootTag ties this binding to the root view.
      setRootTag(root);
      // Each ClickHandler carries the id that onClick switches on: 3 and 4 here, 1 and 2
      // below.
      this.playClickListener = new ClickHandler(this, 3);
      this.settingsClickListener = new ClickHandler(this, 4);
      this.speakClickListener = new ClickHandler(this, 1);
      this.ttsSettingsClickListener = new ClickHandler(this, 2);
      // Sets dirty bit 2 and requests a rebind, so executeBindings will attach the four click
      // listeners.
      this.invalidateAll();
   }

   @Override
   public void setViewModel(VoiceMenuViewModel model) {
      this.viewModel = model;
      synchronized(this) {
         // Bit 1 marks a model change. executeBindings acts only on bit 2, because onClick
         // reads viewModel when the click happens.
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(8);
      super.requestRebind();
   }

   /**
    * Every branch reads viewModel at click time and does nothing when it is null. Ids outside 1 to
    * 4 are ignored.
    */
   @Override
   public final void onClick(int id, View view) {
      VoiceMenuViewModel model;
      switch(id) {
      case 1:
         model = this.viewModel;
         if(model != null) {
            model.loadLanguages();
         }
         break;
      case 2:
         model = this.viewModel;
         if(model != null) {
            model.loadVoices();
         }
         break;
      case 3:
         model = this.viewModel;
         if(model == null) {
            break;
         }

         // The current engine's label, or its package name when the label is null or empty. It
         // stays null when no engine is set, so no item gets marked.
         CharSequence selectedLabel = null;
         TtsWorker state = model.state;
         // The worker state must be non-null here, otherwise checkNotNull throws.
         Intrinsics.checkNotNull(state);
         TtsEngine engine = state.engine;
         if(engine != null) {
            selectedLabel = engine.info.label;
            if(selectedLabel == null || selectedLabel.length() == 0) {
               selectedLabel = engine.info.packageName;
            }
         }

         TtsWorker engineState = model.state;
         Intrinsics.checkNotNull(engineState);
         List engines = engineState.enginesAvail;

         // Google TTS is always offered, even when it is not in the engine list
         boolean missingGoogleTts = true;
         // A List is always a Collection, so this only skips the scan for an empty list, which
         // leaves missingGoogleTts true.
         if(!(engines instanceof Collection) || !engines.isEmpty()) {
            Iterator iterator = engines.iterator();
            while(iterator.hasNext()) {
               if(Intrinsics.areEqual(((TtsEngineInfo)iterator.next()).packageName, "com.google.android.tts")) {
                  missingGoogleTts = false;
                  break;
               }
            }
         }

         // Adds the engine from TtsUtils.googleTtsEngine when no entry has the package
         // com.google.android.tts.
         if(missingGoogleTts) {
            TtsEngineInfo googleEngine = TtsUtils.googleTtsEngine();
            Intrinsics.checkNotNullParameter(engines, "$this$plus");
            // Builds a new list instead of adding to enginesAvail, so the worker's own list keeps
            // its contents.
            ArrayList withGoogle = new ArrayList<>(engines.size() + 1);
            withGoogle.addAll(engines);
            withGoogle.add(googleEngine);
            engines = withGoogle;
         }

         // Each entry uses the same label-or-package fallback as selectedLabel, so the entry whose
         // key equals the current engine's key is flagged. An engine with an empty label is
         // matched by package name, while the VoiceItem still receives the raw label.
         ArrayList<VoiceItem> items = new ArrayList<>(engines.size() + 1);
         for(TtsEngineInfo engineInfo : (List<TtsEngineInfo>)engines) {
            String label = engineInfo.label;
            CharSequence matchKey = (label == null || label.length() == 0) ? engineInfo.packageName : label;
            items.add(new VoiceItem(label, null, engineInfo, Intrinsics.areEqual(matchKey, selectedLabel), 2));
         }

         // menuState changes before items is replaced, so anything triggered by the items update
         // sees ENGINE.
         model.menuState = VoiceMenuViewModel.MenuState.ENGINE;
         model.items.setValue(items);
         break;
      case 4:
         model = this.viewModel;
         if(model != null) {
            if(model == null) {
               throw null;
            }

            // When the system TTS settings cannot be opened, shows a short toast from a string
            // resource and records an analytics event.
            if(!TtsUtils.openSystemTtsPrefs(AppContext.getContext())) {
               AppUtilsKt.toastShort(AppContext.getContext(), 2131690010);
               AnalyticsTracker.trackEvent("Reader: TR", "Cannot open System TTS Prefs");
            }
         }
         break;
      }

   }

   @Override
   public boolean hasPendingBindings() {
      // Any nonzero flag counts as pending, including the initial -1 and bit 1 from setViewModel.
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }
      }

      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Overwrites the flags instead of OR-ing into them, so a pending bit 1 is dropped; only
         // bit 2 matters to executeBindings.
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public void executeBindings() {
     long dirtyFlags;
     // Flags are copied and cleared under the lock, so a change made during binding schedules
     // another pass instead of being lost.
     synchronized(this) {
       dirtyFlags = this.dirtyFlags;
       this.dirtyFlags = 0L;
     }

     if((dirtyFlags & 2L) != 0L) {
       this.firstItem.setOnClickListener(this.playClickListener);
       this.secondItem.setOnClickListener(this.speakClickListener);
       this.thirdItem.setOnClickListener(this.settingsClickListener);
       this.voiceButton.setOnClickListener(this.ttsSettingsClickListener);
     }
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable fields are tracked, so every change reports false.
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Accepts no variable ids, so the model can only be set through setViewModel.
      return false;
   }
}
