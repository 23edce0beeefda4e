/*
 * Plain holder carrying domain, channel, two company ids, three boolean flags and a
 * ContentContextContainer in public mutable fields. The constructor copies each argument unchanged
 * with no null or consistency checks, and callers may overwrite any field afterwards.
 */
package com.ixnerex.whitelabel.auth.model;

import androidx.annotation.Keep;

@Keep
public class LoginWLModel {

    public String domain;
    public String channel;

    public String companyId;
    public String loginCompanyId;

    /**
     * The three flags are independent; nothing here stops googleOneTap being true while google is
     * false.
     */
    public boolean google;
    public boolean facebook;
    public boolean googleOneTap;

    public ContentContextContainer contexts;

    public LoginWLModel(String domain,
                        String channel,
                        String companyId,
                        String loginCompanyId,
                        boolean google,
                        boolean facebook,
                        boolean googleOneTap,
                        ContentContextContainer contexts) {
        this.domain = domain;
        this.channel = channel;
        this.companyId = companyId;
        this.loginCompanyId = loginCompanyId;
        this.google = google;
        this.facebook = facebook;
        this.googleOneTap = googleOneTap;
        this.contexts = contexts;
    }
}
