/*
 * Gets a reCAPTCHA token for the LOGIN action and hands it to a caller's CallBack. It creates the
 * reCAPTCHA tasks client on first use and reuses it after that. executeLoginAction goes through
 * initializeRecaptchaClient. That method either runs the token task on the cached client, or asks
 * for a client asynchronously and runs the task once the client is stored. Each stage records a
 * "RECAPTCHA" breadcrumb through NewRelicNotifier, and every failure path shown ends in the
 * callback's onFailure. State is shared through the single instance and its cached client.
 */
package com.ixnerex.whitelabel.auth.ui.recaptcha;

import android.app.Application;

import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaException;
import com.google.android.recaptcha.RecaptchaTasksClient;

import java.util.HashMap;

public final class RecaptchaManager {

  /**
   * Created lazily by getInstance and shared by every caller, so the cached client below is shared
   * as well.
   */
  private static RecaptchaManager instance;

  /**
   * Null until the first successful client creation and never reset after that, so later calls go
   * straight to the token task.
   */
  private RecaptchaTasksClient recaptchaTasksClient = null;

  public static RecaptchaManager getInstance() {

    if (instance == null) {
      instance = new RecaptchaManager();
    }

    return instance;
  }

  /**
   * With a cached client, the token task starts synchronously inside this call. Otherwise the
   * outcome arrives later through the Task listeners.
   */
  private void initializeRecaptchaClient(Application application, final CallBack callBackListener) {
    if (recaptchaTasksClient != null) {
      recaptchaTokeProcess(callBackListener);
    } else {
      // The site key is passed as ExtraHeaderBuilder.extraHeader.
      Recaptcha.getTasksClient(application, ExtraHeaderBuilder.extraHeader)
        .addOnSuccessListener(recaptchaClient -> onClientCreated(callBackListener, recaptchaClient))
        .addOnFailureListener(e -> logClientInitFailure(callBackListener, e));
    }
  }

  private void onClientCreated(CallBack callBackListener, RecaptchaTasksClient recaptchaClient) {
    // Must be stored before recaptchaTokeProcess runs, because that method reads this field. If it
    // were null, the call would throw and its catch would report failure.
    recaptchaTasksClient = recaptchaClient;
    HashMap<String, Object> params = new HashMap<>();
    params.put("MESSAGE", "GET CLIENT PROCESS COMPLETED");
    NewRelicNotifier.get().trackBreadcrumb("RECAPTCHA", params);
    recaptchaTokeProcess(callBackListener);
  }

  /**
   * A RecaptchaException adds its error message and code to the breadcrumb. Any other exception
   * adds only its message, with a prefix. Both branches call onFailure before the exception is
   * logged as handled.
   */
  private static void logClientInitFailure(CallBack callBackListener, Exception e) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("MESSAGE", "GET CLIENT PROCESS FAILS");
    if (e instanceof RecaptchaException) {
      RecaptchaException recaptchaException = (RecaptchaException) e;
      params.put("ERROR MESSAGE", recaptchaException.getErrorMessage());
      params.put("ERROR CODE", recaptchaException.getErrorCode());
      NewRelicNotifier.get().trackBreadcrumb("RECAPTCHA", params);
      callBackListener.onFailure();
    } else {
      params.put("ERROR MESSAGE", "NOT RecaptchaException ::" + e.getMessage());
      NewRelicNotifier.get().trackBreadcrumb("RECAPTCHA", params);
      callBackListener.onFailure();
    }
    NewRelicNotifier.get().logHandledException(e);
  }

  private static void logTokenSuccess(CallBack callBackListener, String token) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("MESSAGE", "executeLoginAction ::: SUCCESS");
    NewRelicNotifier.get().trackBreadcrumb("RECAPTCHA", params);
    callBackListener.onSuccess(token);
  }

  private static void logTokenFailure(CallBack callBackListener, Exception e) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("MESSAGE", "executeLoginAction ::: FAILS");
    // This key uses an underscore, unlike the "ERROR MESSAGE" key used when client creation fails.
    params.put("ERROR_MESSAGE", e.getMessage());
    NewRelicNotifier.get().trackBreadcrumb("RECAPTCHA", params);
    NewRelicNotifier.get().logHandledException(e);
    callBackListener.onFailure();
  }

  private void recaptchaTokeProcess(CallBack callBackListener) {
    // The try covers only the synchronous part of executeTask and the listener registration.
    // Asynchronous task failures arrive through logTokenFailure instead.
    try {
      recaptchaTasksClient.executeTask(RecaptchaAction.LOGIN)
        .addOnSuccessListener(token -> logTokenSuccess(callBackListener, token))
        .addOnFailureListener(e -> logTokenFailure(callBackListener, e));
    } catch (Exception e) {
      NewRelicNotifier.get().logHandledException(e);
      callBackListener.onFailure();
    }
  }

  /**
   * Public entry point. The result always comes back through the callback, never as a return
   * value.
   */
  public void executeLoginAction(Application application, final CallBack callBackListener) {
    initializeRecaptchaClient(application, callBackListener);
  }

  public interface CallBack {
    void onSuccess(String userResponseToken);

    void onFailure();
  }

  /**
   * Holds the site key used to create the tasks client.
   */
  public final class ExtraHeaderBuilder {
    public static final String extraHeader = "YOUR_RECAPTCHA_SITE_KEY";

    private ExtraHeaderBuilder() {}
  }

}
