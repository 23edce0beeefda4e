/*
 * Each callback handles one of several photo staging requests that share the same arrays and
 * latch. It writes either its staged URI into urls or its exception into holder.errors at its own
 * index, then counts down the latch so a waiting thread can collect every result.
 */
package app.platform;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import app.sdk.GraphCallback;
import app.sdk.GraphRequestException;
import app.sdk.GraphResponse;
import app.sdk.GraphResponseError;
import app.sdk.RequestError;

/**
 * Handles a response to a photo staging request, storing the uri of the staged image or the
 * error at its index.
 */
public final class PhotoStagingCallback implements GraphCallback {

  public final String[] urls;
  public final int index;
  public final StagingResults holder;
  public final CountDownLatch latch;

  public PhotoStagingCallback(String[] urls, int index, StagingResults holder, CountDownLatch latch) {
    this.urls = urls;
    this.index = index;
    this.holder = holder;
    this.latch = latch;
  }

  @Override
  public final void onResponse(GraphResponse response) {
    try {
      GraphResponseError err = response.error;
      if (err != null) {
        String message = err.getMessage();
        throw new GraphRequestException(
            response,
            message != null ? message : "Error staging photo.");
      }

      JSONObject data = response.body;
      if (data == null) {
        throw new RequestError("Error staging photo.");
      }

      // optString gives an empty string for a missing key, so the empty check also rejects a body
      // without uri.
      String url = data.optString("uri");
      if (url == null || url.isEmpty()) {
        throw new RequestError("Error staging photo.");
      }

      urls[index] = url;
    } catch (Exception e) {
      // Any exception shall be passed
      holder.errors[index] = e;
    }
    // This runs after both the success and failure paths, so the latch still reaches zero when a
    // request fails; without it a waiter would stay blocked.
    latch.countDown();
  }
}
