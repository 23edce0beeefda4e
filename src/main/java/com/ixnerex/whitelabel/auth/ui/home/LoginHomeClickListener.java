/*
 * Routes a click on the login home screen to one of five static handlers on the fragment, chosen
 * by an index fixed at construction, and passes the fragment in explicitly.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.view.View;

public final class LoginHomeClickListener implements View.OnClickListener {

  public final LoginHomeFragment loginHomeFragment;
  public final int actionIndex;

  public LoginHomeClickListener(LoginHomeFragment loginHomeFragment, int actionIndex){
    this.actionIndex = actionIndex;
    this.loginHomeFragment = loginHomeFragment;
  }

  @Override public final void onClick(android.view.View v) {
    switch (actionIndex) {
      case 0: {
        LoginHomeFragment.handleCloseClick(loginHomeFragment, v);
        break;
      }
      case 1: {
        LoginHomeFragment.handleGoogleClick(loginHomeFragment, v);
        break;
      }
      case 2: {
        LoginHomeFragment.handleFacebookClick(loginHomeFragment, v);
        break;
      }
      case 3: {
        LoginHomeFragment.handleEmailClick(loginHomeFragment, v);
        break;
      }
      // Every index outside 0 to 3, negatives included, reaches the register handler.
      default: {
        LoginHomeFragment.handleRegisterClick(loginHomeFragment, v);
        break;
      }
    }
  }
}
