/*
 * Decides whether sessions are enabled from a remote config string that is either a literal flag
 * or a minimum app version code.
 */
package com.ixnerex.account.application.sessions;

import com.ixnerex.account.application.AccountRemoteConfigParameter;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.commons.utils.AppUtils;

public class SessionRemoteConfigByVersion {

    public static Boolean isSessionEnabled() {
        String sessionsEnabledValue = FirebaseRemoteConfigHelper.getString(AccountRemoteConfigParameter.AS_AND_SESSIONS_ENABLED);
        // Labels match case-sensitively, so only exactly "true" or "false" are resolved here.
        for (Value value: Value.values()) {
            if (value.getLabel().equals(sessionsEnabledValue)) {
                return value.getValue();
            }
        }

        // Any other value is read as a minimum version code: with 120 configured, a build with
        // version code 125 gets true and one with 110 gets false. A value that fails to parse,
        // including null, enables sessions.
        try {
            Integer appCode = Integer.valueOf(sessionsEnabledValue);
            return AppUtils.getVersionCode() >= appCode;
        } catch (Exception e) {
            return true;
        }
    }

    public enum Value {
        TRUE("true", true),
        FALSE("false", false);

        private String label;
        private Boolean value;

        Value(String label, Boolean value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public Boolean getValue() {
            return value;
        }
    }
}
