package app.http;

import android.content.SharedPreferences;

import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.UserSession;

import preferences.PreferencesHolder;

import kotlin.Pair;

/**
 * HeaderProvider that adds either the forced social id header (kind 0)
 * or the 'X-Session-Token' header of the current user session.
 *
 * @see UserSessionApi
 */
public final class AuthHeader implements HeaderProvider {

    public final int kind;
    public final Object userSession;

    /**
     * Creates a new AuthHeader instance
     *
     * @param userSession the preferences (kind 0) or the user session API the header is read from
     * @param kind        which header to create
     */
    public AuthHeader(Object userSession, int kind) {
        this.kind = kind;
        this.userSession = userSession;
    }

    /**
     * Create the header.
     *
     * @return the HTTP header, or null if there is no value for it.
     */
    @Override
    public final Pair<String, String> createHeader() {
        // Kind 0 reads the forced social id from preferences, and any other kind sends the session
        // token. userSession must match the kind, or the cast fails.
        switch (this.kind) {
            case 0:
                SharedPreferences preferences = ((PreferencesHolder) this.userSession).preferences;
                String socialId;
                // Missing preferences count as an absent value, so no header is sent.
                if (preferences != null) {
                    socialId = preferences.getString("FORCED_SOCIAL_ID_DATA_KEY", null);
                } else {
                    socialId = null;
                }
                Pair<String, String> socialIdHeader;
                if (socialId != null) {
                    socialIdHeader = new Pair<>("xdesp-force-social-id", socialId);
                } else {
                    socialIdHeader = null;
                }
                return socialIdHeader;

            default:
                UserSession session = ((UserSessionApi) this.userSession).getUserSession();
                Pair<String, String> tokenHeader;
                // Without a session or an access token the result is null, so callers must skip
                // null headers.
                if (session != null) {
                    String accessToken = session.accessToken;
                    if (accessToken != null) {
                        tokenHeader = new Pair<>("X-Session-Token", accessToken);
                    } else {
                        tokenHeader = null;
                    }
                } else {
                    tokenHeader = null;
                }

                return tokenHeader;
        }
    }
}
