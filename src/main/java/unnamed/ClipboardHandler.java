/*
 * Singleton LiveData that observes ClipboardEventKey.INSTANCE. For each non-null clip with at
 * least one item, it wraps the clip in a ClipDataWrapper and passes it to
 * AsyncKt.runTaskWithDefaults.
 */
package unnamed;

import android.content.ClipData;

public final class ClipboardHandler extends androidx.lifecycle.MediatorLiveData<ParsedUrl> implements ClipboardCallback {
   public static final ClipboardHandler INSTANCE = new ClipboardHandler();
   
   @Override
   public void onChanged(Object clip) {
      ClipData data = (ClipData)clip;
      if(data != null) {
         if(data.getItemCount() > 0) {
            AsyncKt.runTaskWithDefaults(false, false, new ClipDataWrapper(data), 3);
         }
      }
   }
   
   static {
      // Runs once at class load, after INSTANCE is assigned, and registers the singleton as the
      // observer of its own source.
      INSTANCE.addSource(ClipboardEventKey.INSTANCE, INSTANCE);
   }
}
