/*
 * Exposes the shared user-agent builder through the webkit generator interface, passing each call
 * straight through to it.
 */
package app.config2;

import app.support3.UserAgentBuilder;

import com.ixnerex.webkit.config.UserAgentGenerator;

public final class UserAgentProvider implements UserAgentGenerator {
    public static final UserAgentProvider instance = new UserAgentProvider();

    @Override
    public final String buildUserAgent() {
        return UserAgentBuilder.INSTANCE.buildUserAgent();
    }
}
