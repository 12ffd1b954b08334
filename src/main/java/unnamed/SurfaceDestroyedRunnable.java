/*
 * When run, sends a "surfaceDestroyed" event with no arguments through the owning controller's
 * static dispatcher. It is wrapped as a Runnable so it can be posted or scheduled.
 */
package unnamed;

public final class SurfaceDestroyedRunnable implements Runnable {
    public final VideoViewController owner;

    public SurfaceDestroyedRunnable(VideoViewController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VideoViewController.dispatchEvent(this.owner, "surfaceDestroyed", new String[0]);
    }
}
