package com.ixnerex.home.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.home.ui.HomeActivity;

public class HomeUriHandler extends AbstractUriHandler {

  private static final String USER_WEB_ID_PARAM = "tid";
  /** The bottom bar's Inbox link: the home stays and its notifications item shows the inbox. */
  public static final String INBOX_PATH = "/notificaciones";

  /**
   * The home takes the site's root and the inbox link; other paths belong to the screens that declare them.
   */
  @Override
  public Boolean matches(Uri uri) {
    return uri.getPathSegments().isEmpty() || INBOX_PATH.equals(uri.getPath());
  }

  @Override
  public Intent createMainIntent(Context context, Uri uri) {
    if (INBOX_PATH.equals(uri.getPath())) {
      return null;
    }
    // The "tid" value is null when the uri lacks it.
    String userWebId = uri.getQueryParameter(USER_WEB_ID_PARAM);
    return HomeActivity.getStartIntent(context, userWebId);
  }

  @Override
  public Intent createDefaultIntent(Context context, Uri uri) {
    // The uri is ignored here, so no web id reaches the home screen.
    return HomeActivity.getStartIntent(context);
  }
}
