/*
 * Binds a JSON login configuration to the LoginWLModel base through Jackson property names,
 * passing all eight values through unchanged, and makes it Validatable.
 */
package com.ixnerex.whitelabel.services

import androidx.annotation.Keep
import app.core2.Validatable
import com.ixnerex.whitelabel.auth.model.ContentContextContainer
import com.ixnerex.whitelabel.auth.model.LoginWLModel
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
class AppLoginWLModel(
    @JsonProperty("domain") domain: String,
    @JsonProperty("channel") channel: String,
    @JsonProperty("company_id") companyId: String,
    @JsonProperty("login_company_id") loginCompanyId: String,
    @JsonProperty("google") google: Boolean,
    @JsonProperty("facebook") facebook: Boolean,
    @JsonProperty("google_one_tap") googleOneTap: Boolean,
    @JsonProperty("contexts") contexts: ContentContextContainer
) : LoginWLModel(
    domain,
    channel,
    companyId,
    loginCompanyId,
    google,
    facebook,
    googleOneTap,
    contexts
), Validatable {

    /**
     * The body is empty, so every instance passes validation whatever its field values.
     */
    override fun validate() {}
}
