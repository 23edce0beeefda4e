/*
 * Callback that receives a result Bundle together with a RequestError.
 */
package app.platform;

import android.os.Bundle;

import app.sdk.RequestError;

public interface BundleCallback {
  void onResult(Bundle bundle, RequestError error);
}
