/*
 * Routes a click on the login bottom sheet to one of the fragment's four handlers, chosen by an
 * index fixed when the listener is built, so one class can serve several buttons.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.view.View;

public final class LoginHomeBottomSheetClickListener implements View.OnClickListener {

  public final LoginHomeBottomSheetFragment bottomSheetFragment;
  public final int actionIndex;

  public LoginHomeBottomSheetClickListener(LoginHomeBottomSheetFragment bottomSheetFragment, int actionIndex){
    this.actionIndex = actionIndex;
    this.bottomSheetFragment = bottomSheetFragment;
  }

  @Override public final void onClick(android.view.View v) {
    switch (actionIndex) {
      case 0: {
        bottomSheetFragment.onGoogleClick(v);
        break;
      }
      case 1: {
        bottomSheetFragment.onFacebookClick(v);
        break;
      }
      case 2: {
        bottomSheetFragment.onDespegarClick(v);
        break;
      }
      // Any index other than 0, 1 or 2, negative ones included, opens registration.
      default: {
        bottomSheetFragment.onRegisterClick(v);
        break;
      }
    }
  }
}
