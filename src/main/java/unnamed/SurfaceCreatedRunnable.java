/*
 * When run, has the owner VideoSurfaceView dispatch a surfaceCreated event with no arguments.
 */
package unnamed;

public final class SurfaceCreatedRunnable implements Runnable {

    public final VideoSurfaceView owner;

    public SurfaceCreatedRunnable(VideoSurfaceView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VideoSurfaceView.dispatchEvent(owner, "surfaceCreated", new String[0]);
    }
}
