/*
 * JSON model, read by Gson, of which four login buttons are shown. Boxed Booleans stay null when a
 * key is absent, so readers must handle null.
 */
package com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class LoginButtonConfig implements Serializable {

  @SerializedName("facebook")
  public Boolean isFacebookEnable;

  @SerializedName("google")
  public Boolean isGoogleEnable;

  @SerializedName("email")
  public Boolean isEmailEnable;

  @SerializedName("register")
  public Boolean isRegister;

}
