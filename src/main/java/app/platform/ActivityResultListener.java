/*
 * Callback that receives an activity's result code and returned Intent. ResultRouter calls it by
 * request code.
 */
package app.platform;

import android.content.Intent;

public interface ActivityResultListener {
  void onResult(int resultCode, Intent data);
}
