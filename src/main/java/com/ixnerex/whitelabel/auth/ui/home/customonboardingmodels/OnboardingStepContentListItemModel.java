/*
 * One item of an onboarding step's list: id, image, text and colour. Its colour key is camelCase
 * foregroundColor, unlike foreground_color in the text model.
 */
package com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class OnboardingStepContentListItemModel implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("img")
    public String img;

    @SerializedName("text")
    public String text;

    @SerializedName("foregroundColor")
    public String foregroundColor;
}
