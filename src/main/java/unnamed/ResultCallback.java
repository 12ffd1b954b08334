/*
 * Callback receiving an EventMessage through its single onResult method.
 */
package unnamed;

public interface ResultCallback {

  void onResult(EventMessage event);
}
