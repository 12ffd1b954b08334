/*
 * Closes an ad overlay: it releases the host's resources, notifies the overlay if one exists, and
 * calls the overlay listener.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.zzd;

public final class OverlayCloseTask implements Runnable {
  public final AdWebViewListener owner;

  public OverlayCloseTask(AdWebViewListener owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.host.releaseResources();
    zzd overlay = owner.host.getOverlay();
    if (overlay != null) {
      overlay.zznk();
    }
    OverlayListener overlayListener = owner.overlayListener;
    if (overlayListener != null) {
      overlayListener.zzdb();
      // Clearing the field makes the listener fire at most once, even if this task runs again.
      owner.overlayListener = null;
    }
  }
}
