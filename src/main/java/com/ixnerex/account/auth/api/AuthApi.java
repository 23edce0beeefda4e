package com.ixnerex.account.auth.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ixnerex.account.auth.ExecutorUtil;
import com.ixnerex.account.auth.PrefUtil;
import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.model.AccountType;
import com.ixnerex.account.auth.model.LogoutRequest;
import com.ixnerex.account.auth.model.UserSession;
import com.ixnerex.account.auth.network.FacebookLoginManager;
import com.ixnerex.account.auth.network.GoogleLoginManager;
import com.ixnerex.account.auth.network.LoginConnector;
import com.ixnerex.account.auth.network.ObjectMapperFactory;
import com.ixnerex.account.auth.network.exceptions.NoNetworkException;
import com.ixnerex.account.auth.network.response.LoginResponse;
import com.ixnerex.account.auth.network.response.TokenRefreshResponse;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.tracking.TrackingActivityLifecycleCallbacks;
import com.ixnerex.account.auth.ui.changepassword.ChangePasswordActivity;
import com.ixnerex.account.auth.ui.finish.FinishActivity;
import com.ixnerex.account.auth.ui.finish.FinishType;
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.account.auth.ui.sessions.SessionsActivity;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is responsible of handling every
 * login related task like login and logout.
 */
public class AuthApi {

  private static final Logger LOGGER = LoggerFactory.getLogger(AuthApi.class.getSimpleName());

  private static AuthApi INSTANCE;
  public static final int LOGIN_REQUEST_CODE = 667;

  /**
   * Preferences key under which the UserSession is stored as JSON; saving, reading and
   * cleanCredentials all use only this key.
   */
  private static final String USER_SESSION = "com.ixnerex.account.auth.api.AuthApi.USER_SESSION";
  /**
   * Action that silentLogin passes to LoginConnector.login to exchange the stored refresh token
   * for new tokens.
   */
  private static final String ACTION_REFRESH = "refresh";

  // @formatter:off
  private static final int TIMEOUT = 30;
  // @formatter:on

  private ChangePasswordCallback changePasswordCallback;
  /**
   * Only one login callback is kept. getLoginCallback exposes it, and a second login started
   * before the first finishes replaces it.
   */
  private LoginCallback loginCallback;
  private RecoverAccountCallback recoverAccountCallback;

  private Context context;

  public interface LogoutCallback {
    void onLogoutInProgress();

    void onLogoutCompleted();

    void onLogoutFailed();
  }

  /**
   * Provides a callback described to receive the data when the
   * user finish the login process.
   */
  public interface LoginCallback {
    /**
     * Called when a user finish the login process successfully.
     *
     * @param session with the user data and tokens
     */
    void onFinishSuccess(UserSession session);
  }

  /**
   * Used by loginWithMagicLink. Unlike the screen-based flow, it also reports an expired link, a
   * rejected response or a network failure.
   */
  public interface MagicLinkCallback extends LoginCallback{

    void onFinishFailed();
  }

  public interface ChangePasswordCallback {

    void onPasswordChangeSuccess();

    void onPasswordChangeFailed();
  }

  public interface RecoverAccountCallback {

    void onRecoverAccountFinishSuccess();

    void onRecoverAccountFinishFailed();
  }


  /**
   * Registers tracking lifecycle callbacks, then initializes the tracker and the Facebook, Google
   * and connector helpers. init makes sure this runs at most once per process.
   */
  public AuthApi(Application context) {
    this.context = context;
    context.registerActivityLifecycleCallbacks(new TrackingActivityLifecycleCallbacks());
    GoogleTracker.init(context);

    FacebookLoginManager.init(context);
    GoogleLoginManager.init(context);
    LoginConnector.init(context);
  }

  /**
   * Later calls keep the first instance and ignore the new Application. The check is not
   * synchronized, so run it before any get().
   */
  public static void init(Application application) {
    if (INSTANCE == null) {
      INSTANCE = new AuthApi(application);
    }
  }

  /**
   * Throws NotInitializedException until init has run.
   */
  public static AuthApi get() {
    if (INSTANCE == null) {
      throw new NotInitializedException("You must init AuthApi before");
    }

    return INSTANCE;
  }

  /**
   * Starts the login activity.
   *
   * @param nextIntent the intent that will be launched when the login is finished.
   */
  @Deprecated
  public void login(Intent nextIntent, LoginCallback loginCallback, String trackingSource) {
    login(nextIntent, false, true, loginCallback, trackingSource);
  }

  /**
   * Starts the login activity.
   *
   * @param nextIntent the intent that will be launched when the login is finished.
   * @param hasBack    defines if the login activity has a back to the previous activity.
   */
  @Deprecated
  public void login(Intent nextIntent, boolean hasBack, LoginCallback loginCallback, String trackingSource) {
    login(nextIntent, false, hasBack, loginCallback, trackingSource);
  }

  /**
   * Starts the login activity.
   *
   * @param nextIntent the intent that will be launched when the login is finished.
   * @param required   defines if the login is required to continue in the app.
   * @param hasBack    defines if the login activity has a back to the previous activity.
   */
  @Deprecated
  public void login(Intent nextIntent, boolean required, boolean hasBack, LoginCallback loginCallback, String trackingSource) {
    // isClosable is not set here, so it keeps the builder default of true.
    LoginFlowConfiguration loginFlowConfigurations = new LoginFlowConfiguration.Builder()
        .setTrackingSource(trackingSource)
        .setHasBack(hasBack)
        .setRequired(required).build();

    login(nextIntent, loginCallback, loginFlowConfigurations);
  }

  /**
   * Starts the login activity.
   *
   * @param nextIntent            the intent that will be launched when the login is finished.
   * @param loginCallback         the callback used to provide events for a login execution.
   * @param loginFlowConfiguration is the configuration that generate the login UI state
   */
  public void login(Intent nextIntent, LoginCallback loginCallback, LoginFlowConfiguration loginFlowConfiguration) {
    // If a session is stored and a target is given, the login screen is skipped and the target
    // opens directly. If a session is stored but there is no target, the session is dropped and a
    // fresh login is forced.
    if (isLoggedIn()) {
      if (nextIntent != null) {
        // NEW_TASK is required because context is the Application, not an Activity.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(nextIntent);
        return;
      } else {
        cleanCredentials();
      }
    }

    GoogleTracker.get().sendEvent("account-login-component", "Open-Referer", loginFlowConfiguration.getTrackingSource());

    // Stored before the screen starts, so it is already in place when the login flow asks for it.
    setLoginCallback(loginCallback);
    Intent intent = getBaseLoginIntent(loginFlowConfiguration.hasBack(), loginFlowConfiguration.isRequired(),
                                       loginFlowConfiguration.isClosable(), loginFlowConfiguration.getTrackingSource(), nextIntent);
    // addFlags keeps the flags set by getBaseLoginIntent and adds NEW_TASK, which the Application
    // context requires.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Opens the login activity.
   *
   * @param activity from which the activity will be opened.
   */
  @Deprecated
  public void login(Activity activity, String trackingSource, LoginCallback loginCallback) {
    login(activity, true, trackingSource, loginCallback);
  }

  /**
   * Opens the login activity.
   *
   * @param fragment from which the activity will be opened.
   */
  @Deprecated
  public void login(Fragment fragment, String trackingSource, LoginCallback loginCallback) {
    login(fragment, true, trackingSource, loginCallback);
  }

  /**
   * Opens the login activity.
   *
   * @param activity from which the activity will be opened.
   * @param hasBack  defines if the login activity has a back to the previous activity.
   */
  @Deprecated
  public void login(Activity activity, boolean hasBack, String trackingSource, LoginCallback loginCallback) {

    LoginFlowConfiguration loginFlowConfigurations = new LoginFlowConfiguration.Builder()
        .setHasBack(hasBack)
        .setRequired(true)
        .setTrackingSource(trackingSource)
        .build();

    login(activity, loginCallback, loginFlowConfigurations);
  }

  /**
   * Opens the login activity.
   *
   * @param fragment from which the activity will be opened.
   * @param hasBack  defines if the login activity has a back to the previous activity.
   */
  @Deprecated
  public void login(Fragment fragment, boolean hasBack, String trackingSource, LoginCallback loginCallback) {

    LoginFlowConfiguration loginFlowConfigurations = new LoginFlowConfiguration.Builder()
        .setHasBack(hasBack)
        .setRequired(true)
        .setTrackingSource(trackingSource)
        .build();

    // The fragment must be attached. getActivity() returns null otherwise, and the call below
    // would then fail.
    login(fragment.getActivity(), loginCallback, loginFlowConfigurations);
  }

  /**
   * Opens the login activity. @param activity from which the activity will be opened.
   *
   * @param loginFlowConfiguration the configurations that generate the login process UI
   */
  @UiThread
  public void login(Activity activity, LoginCallback loginCallback, LoginFlowConfiguration loginFlowConfiguration) {

    // Unlike the Intent-based overload, this one neither checks isLoggedIn nor clears a stored
    // session. The result returns to the activity's onActivityResult under LOGIN_REQUEST_CODE.
    GoogleTracker.get().sendEvent("account-login-component", "Open-Referer", loginFlowConfiguration.getTrackingSource());

    setLoginCallback(loginCallback);
    Intent intent = getBaseLoginIntent(loginFlowConfiguration.hasBack(), loginFlowConfiguration.isRequired(),
                                       loginFlowConfiguration.isClosable(), loginFlowConfiguration.getTrackingSource(), null);
    activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
  }

  /**
   * Exchanges a magic-link token for a session asynchronously. On success the session is saved,
   * then FinishActivity opens and the callback hears onFinishSuccess. Every other outcome shows a
   * toast and calls onFinishFailed.
   */
  public void loginWithMagicLink(String token, MagicLinkCallback magicLinkCallback) {
    setLoginCallback(magicLinkCallback);
    Call<LoginResponse> loginCall = LoginConnector.loginWithMagicLink(token);
    loginCall.enqueue(new Callback<LoginResponse>() {
      @Override
      public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        // A successful status alone is not enough. Both level tokens and the user must be present;
        // otherwise the link is treated as expired.
        if (response.isSuccessful() && response.body().level1Token != null &&
            response.body().level2Token != null && response.body().user != null) {

          final com.ixnerex.account.auth.model.UserSession userSession = new com.ixnerex.account.auth.model.UserSession(response.body().level1Token, response.body().level2Token, response.body().accessToken,
                                                                response.body().refreshToken, response.body().deviceId, response.body().user, response.body().redirectUrl);
          // Magic-link sessions are always recorded as AccountType.DESPEGAR, so logout takes the
          // direct server-logout branch for them.
          userSession.user.setAccountType(AccountType.DESPEGAR);
          // The finish screen and the callback run only after the save completes, so anything they
          // trigger can already read the stored session.
          AuthApi.get().saveUserSession(userSession, new PrefUtil.OnSaveListener() {
            @Override
            public void onSaveFinished() {
              Intent finishIntent = new Intent(context, FinishActivity.class);
              finishIntent.putExtra("com.ixnerex.account.auth.FINISH_TYPE", FinishType.LOGIN);
              finishIntent.putExtra("com.ixnerex.account.auth.NAME", userSession.user.name);
              finishIntent.putExtra("com.ixnerex.account.auth.EMAIL", userSession.user.email);
              finishIntent.putExtra("com.ixnerex.account.auth.FROM_MAGIC_LINK", true);
              finishIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(finishIntent);
              magicLinkCallback.onFinishSuccess(userSession);
            }
          });
          // These events are sent as soon as the save starts, not after it finishes.
          GoogleTracker.get().sendEvent("account-account", "Login-Magiclink", "Success");
          GoogleTracker.get().sendEvent("account-account", "Login-Success", "MLink");
        } else {
          Toast.makeText(context, context.getResources().getString(R.string.ath_toast_expired_magic_link), Toast.LENGTH_LONG).show();
          GoogleTracker.get().sendEvent("account-account", "Login-Magiclink", "Expired");
          magicLinkCallback.onFinishFailed();
        }
      }

      @Override
      public void onFailure(Call<LoginResponse> call, Throwable t) {
        // A lost connection gets its own message and tracking event, while other failures are
        // logged. Either way the callback hears onFinishFailed.
        if (t instanceof NoNetworkException) {
          GoogleTracker.get().sendEvent("account-account", "Login-Error", "LostConnection");
          Toast.makeText(context, context.getResources().getString(R.string.ath_alert_no_connection_title) + " " +
              context.getResources().getString(R.string.ath_alert_no_connection_message), Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(context, context.getResources().getString(
              R.string.ath_alert_default_error_message), Toast.LENGTH_LONG).show();
          LOGGER.error("An error ocurred whe login with magic link, message: " + t.getMessage());
        }
        magicLinkCallback.onFinishFailed();
      }
    });
  }

  /**
   * Logout the current logged user. Note that it is asynchronous with the result
   * received into the given {@link LogoutCallback} instance.
   *
   * @param logoutCallback used for notify the current logout progress.
   */
  public void logout(final LogoutCallback logoutCallback) {
    // Reported on the caller's thread before any work starts. The remaining callbacks come from
    // the executor or from network callbacks, so they may arrive on another thread.
    logoutCallback.onLogoutInProgress();

    ExecutorUtil.execute(new Runnable() {
      @Override
      public void run() {
        UserSession userSession = getUserSession();
        // No stored session, or a session without a user, counts as already logged out.
        if (userSession == null || userSession.user == null) {
          logoutCallback.onLogoutCompleted();
        } else {
          // The provider sign-out runs first, then the server logout. A failed Google sign-out
          // stops the chain and leaves the stored session in place.
          switch (userSession.user.getAccountType()) {
            case FACEBOOK:
              FacebookLoginManager.get().logout(new FacebookLoginManager.LogoutListener() {
                @Override
                public void onLogoutCompleted() {
                  GoogleTracker.get().sendEvent("account-account", "Logout", "Facebook");
                  doDespegarLogout(logoutCallback);
                }
              });
              break;

            case GOOGLE:
              GoogleLoginManager.get(new GoogleLoginManager.LogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                  GoogleTracker.get().sendEvent("account-account", "Logout", "Google");
                  doDespegarLogout(logoutCallback);
                }

                @Override
                public void onLogoutFailure() {
                  logoutCallback.onLogoutFailed();
                }
              }).logout();
              break;

            case DESPEGAR:
              GoogleTracker.get().sendEvent("account-account", "Logout", "Despegar");
              doDespegarLogout(logoutCallback);
              break;
          }
        }
      }
    });
  }

  /**
   * Confirms the account with the given token and then launches the given intent, if any.
   */

  public void confirmAccount(String token, Intent intent) {
    // The given intent is launched after the toast whether confirmation succeeds, is rejected or
    // fails; a null intent just skips that step.
    final Call<LoginResponse> confirmAccountCall = LoginConnector.confirmAccount(token);
    confirmAccountCall.enqueue(new Callback<LoginResponse>() {
      @Override
      public void onResponse(Call<LoginResponse> call, final Response<LoginResponse> response) {
        if (response.isSuccessful()) {
          Toast.makeText(context, context.getResources().getString(R.string.ath_toast_confirm_success), Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(context, context.getResources().getString(R.string.ath_toast_confirm_failure), Toast.LENGTH_LONG).show();
        }
        if (intent != null) {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }

      }

      @Override
      public void onFailure(Call<LoginResponse> call, Throwable t) {
        LOGGER.error("An error has occurred when trying to confirm account. Exception was {}", t);
        if (t instanceof NoNetworkException) {
          Toast.makeText(context, context.getResources().getString(R.string.ath_alert_no_connection_title) + " " +
              context.getResources().getString(R.string.ath_alert_no_connection_message), Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(context, context.getResources().getString(R.string.ath_toast_confirm_failure), Toast.LENGTH_LONG).show();
        }
        if (intent != null) {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      }
    });
  }

  public void recoverAccount(String token, RecoverAccountCallback recoverAccountCallback) {
    setRecoverAccountCallback(recoverAccountCallback);
    GoogleTracker.get().sendEvent("account-account", "Recovery-Password", "Open");
    Intent intent = new Intent(context, ChangePasswordActivity.class);
    intent.putExtra("com.ixnerex.account.auth.TOKEN", token);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public void startChangePasswordActivity(ChangePasswordCallback callback) {
    setChangePasswordCallback(callback);
    Intent intent = new Intent(context, ChangePasswordActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public void startSessionsActivity(String xSessionToken, String deviceId, String userId) {
    Intent intent = new Intent(context, SessionsActivity.class);
    intent.putExtra("com.ixnerex.account.auth.ui.sessions.SessionsActivity.X_SESSION_TOKEN", xSessionToken);
    intent.putExtra("com.ixnerex.account.auth.ui.sessions.SessionsActivity.USER_ID", userId);
    intent.putExtra("com.ixnerex.account.auth.ui.sessions.SessionsActivity.DEVICE_IDE", deviceId);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Save the login response data logged user.
   * Note that it is asynchronous with a callback.
   *
   * @param session   with the information of the current logged user.
   * @param onSaveListener used by the login service to initialize as the logged mode.
   */
  public void saveUserSession(UserSession session, PrefUtil.OnSaveListener onSaveListener) {
    // Serializes the session to JSON and hands it to PrefUtil to save asynchronously. If
    // serialization fails, the error is only logged and onSaveListener is never called.
    try {
      String response = ObjectMapperFactory.get().writeValueAsString(session);
      PrefUtil.save(context, USER_SESSION, response, onSaveListener);
    } catch (JsonProcessingException e) {
      LOGGER.error("An error has occurred when trying to serialize UserSession. Exception was: {}", e);
    }
  }

  /**
   * Gets the logged user information previously saved.
   *
   * @return a valid {@link UserSession} if the user is logged, or {@code null} otherwise.
   */
  public UserSession getUserSession() {
    // A missing key and a stored value that fails to parse both yield null, so an unreadable
    // session reads as logged out.
    String serializedSession = PrefUtil.get(context, USER_SESSION, null);
    UserSession session = null;
    if (serializedSession == null) {
      session = null;
    } else {
      try {
        session = ObjectMapperFactory.get().readValue(serializedSession, UserSession.class);
      } catch (IOException e) {
        LOGGER.error("An error has occurred when trying to deserialize UserSession. Exception was: {}", e);
      }
    }
    return session;
  }

  /**
   * Checks if there is a saved user session.
   *
   * @return true if the user session is saved, false otherwise.
   */
  public boolean isLoggedIn() {
    // Parses the stored JSON on every call.
    return getUserSession() != null;
  }

  /**
   * Runs the refresh call synchronously, so call it off the main thread. Returns the refreshed
   * session, or null when nothing is stored, the server rejects the refresh, or the call throws
   * IOException.
   */
  @WorkerThread
  public UserSession silentLogin(final LoginCallback loginCallback) {
    UserSession userSession = getUserSession();
    if (userSession == null) {
      return null;
    } else {
      com.ixnerex.account.auth.network.requests.LoginRequest refreshTokenRequest = new com.ixnerex.account.auth.network.requests.LoginRequest();
      refreshTokenRequest.setAccessToken(userSession.accessToken);
      refreshTokenRequest.setRefreshToken(userSession.refreshToken);
      try {
        Response<TokenRefreshResponse> response = LoginConnector.login(refreshTokenRequest, ACTION_REFRESH).execute();
        if (response.isSuccessful()) {
          userSession.accessToken = response.body().accessToken;
          userSession.level2Token = response.body().accessToken;
          userSession.refreshToken = response.body().refreshToken;
          final UserSession session = userSession;
          // The session is returned before the save finishes. loginCallback fires only once the
          // save completes, and only after a successful refresh.
          saveUserSession(userSession, new PrefUtil.OnSaveListener() {
            @Override
            public void onSaveFinished() {
              loginCallback.onFinishSuccess(session);
            }
          });

          return userSession;
        }


      } catch (IOException e) {
        LOGGER.error("An error has occurred{}", e);
      }
    }
    return null;

  }

  /**
   * Gets the common login {@link Intent} with the given parameters.
   *
   * @param hasBack   defines if the login activity has a back to the previous activity.
   * @param required  defines if the login is required to continue in the app.
   * @param nextIntent the intent that will be launched when the login is finished.
   * @return a valid {@link Intent} that start {@link LoginActivity}
   * configured with the given arguments.
   */
  private Intent getBaseLoginIntent(Boolean hasBack, Boolean required, Boolean isClosable, String trackingSource, Intent nextIntent) {
    Intent intent = new Intent(context, LoginActivity.class);

    // Rebuilds the configuration from the separate values so LoginActivity receives it as a single
    // Serializable extra.
    LoginFlowConfiguration configurations = new LoginFlowConfiguration.Builder().setHasBack(hasBack).setClosable(isClosable)
            .setRequired(required).setTrackingSource(trackingSource).build();

    // A null nextIntent is stored as a null extra.
    intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
    intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);

    // Non-closable flows ask for the existing task to be cleared beneath LoginActivity. isClosable
    // is unboxed here, so it must not be null.
    if(!isClosable){
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    return intent;
  }

  /**
   * Re-reads the session before calling the server. Any HTTP response, even an error status,
   * counts as completed. Credentials are cleared whether the call succeeds or fails; only the
   * callback differs.
   */
  private void doDespegarLogout(final LogoutCallback logoutCallback) {
    UserSession userSession = getUserSession();
    if (userSession == null) {
      logoutCallback.onLogoutCompleted();
    } else {
      Call<Void> logoutCall = LoginConnector.logout(userSession.level2Token, new LogoutRequest(userSession.deviceId, userSession.user.id));
      logoutCall.enqueue(new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
          cleanCredentials();
          logoutCallback.onLogoutCompleted();
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
          cleanCredentials();
          logoutCallback.onLogoutFailed();
        }
      });
    }
  }

  /**
   * Removes only the stored session; no provider sign-out or server call is made.
   */
  public void cleanCredentials() {
    PrefUtil.remove(context, USER_SESSION);
  }

  private void setLoginCallback(LoginCallback loginCallback) {
    this.loginCallback = loginCallback;
  }

  private void setChangePasswordCallback(ChangePasswordCallback changePasswordCallback) {
    this.changePasswordCallback = changePasswordCallback;
  }

  public ChangePasswordCallback getChangePasswordCallback() {
    return changePasswordCallback;
  }

  public LoginCallback getLoginCallback() {
    return loginCallback;
  }

  public RecoverAccountCallback getRecoverAccountCallback() {
    return recoverAccountCallback;
  }

  private void setRecoverAccountCallback(RecoverAccountCallback recoverAccountCallback) {
    this.recoverAccountCallback = recoverAccountCallback;
  }

}
