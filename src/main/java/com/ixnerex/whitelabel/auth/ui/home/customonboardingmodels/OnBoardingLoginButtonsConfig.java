/*
 * Same four flags as LoginButtonConfig but primitive, so a key missing from the JSON reads as
 * false instead of null.
 */
package com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class OnBoardingLoginButtonsConfig implements Serializable {

  @SerializedName("facebook")
  public boolean isFacebookEnable;

  @SerializedName("google")
  public boolean isGoogleEnable;

  @SerializedName("email")
  public boolean isEmailEnable;

  @SerializedName("register")
  public boolean register;
}
