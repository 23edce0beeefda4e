/*
 * Callback with separate paths for a JSON response and for a RequestError.
 */
package app.platform;

import org.json.JSONObject;

import app.sdk.RequestError;

public interface JsonCallback {

  void onSuccess(JSONObject response);
  void onError(RequestError error);

}
