/*
 * Navigation item that also reports whether it can handle a deep-link Uri.
 */
package app.deeplink2;

import android.net.Uri;

import app.home.nav.NavigationItem;

public interface DeepLinkHandler extends NavigationItem {

  boolean canHandle(Uri uri);

}
