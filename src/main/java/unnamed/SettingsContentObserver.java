/*
 * Re-reads the owning session's setting source through ConfigReader on every content change and
 * stores the result in its currentSetting field; the given Handler chooses the thread that
 * delivers the change.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class SettingsContentObserver extends ContentObserver {
   public final AdSession owner;

   public SettingsContentObserver(AdSession session, Handler handler) {
      super(handler);
      this.owner = session;
   }

   @Override
   public final void onChange(boolean selfChange) {
      super.onChange(selfChange);
      AdSession owner = this.owner;
      owner.currentSetting = ConfigReader.read(owner.settingSource);
   }
}
