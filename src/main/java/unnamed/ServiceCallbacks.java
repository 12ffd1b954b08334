/*
 * Callback pair that receives either a result Bundle or an integer status.
 */
package unnamed;

import android.os.Bundle;

public interface ServiceCallbacks {
  void onResult(Bundle result);

  void onStatus(int status);
}
