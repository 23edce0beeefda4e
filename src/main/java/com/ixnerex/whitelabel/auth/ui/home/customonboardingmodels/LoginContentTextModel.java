/*
 * Text for a title or subtitle, plus its colour, alignment and style, each kept as an unparsed
 * string mapped from its JSON key.
 */
package com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class LoginContentTextModel implements Serializable {

    @SerializedName("text")
    public String text;

    @SerializedName("foreground_color")
    public String foregroundColor;

    @SerializedName("alignment")
    public String alignment;

    @SerializedName("style")
    public String style;

}
