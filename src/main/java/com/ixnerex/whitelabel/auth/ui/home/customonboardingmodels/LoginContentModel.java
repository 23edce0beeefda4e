/*
 * Describes one custom login screen: texts, image with its scale type, colours as raw strings, and
 * button flags. The whole object is Serializable, which holds because each nested type is
 * Serializable too.
 */
package com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class LoginContentModel implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public LoginContentTextModel title;

    @SerializedName("subtitle")
    public LoginContentTextModel subtitle;

    @SerializedName("image_scale_type")
    public String imageScaleType;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("icon_close_color")
    public String iconCloseColor;

    @SerializedName("image")
    public String image;

    @SerializedName("login_buttons_config")
    public OnBoardingLoginButtonsConfig onBoardingLoginButtonsConfig;

}
