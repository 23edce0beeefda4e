/*
 * Holds authentication feature flags and loyalty texts read from remote JSON by Jackson. Each flag
 * arrives as a nullable Boolean under a snake_case key, and booleanValue swaps a missing or null
 * value for that flag's default constant. The fields are final, so the values are fixed once
 * built. createDefaultConfig builds an instance without JSON, for when no remote config is at
 * hand.
 */
package com.ixnerex.whitelabel.auth.common;

import com.ixnerex.whitelabel.auth.model.loyalty.OneLoyaltyTexts;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AuthRemoteConfig implements Serializable {

    /**
     * Each default is used only when the JSON omits the key or sends null; an explicit false or
     * true always wins.
     */
    private static final boolean ENABLE_NEW_RELIC_DEFAULT = true;

    private static final boolean ENABLE_RETRIES_DEFAULT = false;

    private static final boolean ENABLE_SILENT_LOGIN_ON_VALIDATE_MAGIC_LINK_DEFAULT = false;

    private static final boolean DISABLE_CONFIRM_ACCOUNT_LOGGED_IN_DEFAULT = true;

    private static final boolean ENABLE_ACCESS_TOKEN_LIFE_DEFAULT = true;

    private static final boolean ENABLE_TRIVIA_TOKEN_LIFE_DEFAULT = false;

    private static final boolean ENABLE_REFRESH_TTL_DEFAULT = true;

    private static final boolean ENABLE_TRIVIA_TOKEN_RETRY_DEFAULT = true;

    private static final boolean ENABLE_FACEBOOK_LOGIN_DEFAULT = true;

    private static final boolean ENABLE_GOOGLE_LOGIN_DEFAULT = true;

    private static final boolean ENABLE_SILENT_LOGIN_BAD_REQUEST_LOGOUT_DEFAULT = false;

    public final boolean enableNewRelic;

    public final boolean enableRetries;

    public final boolean enableSilentLoginOnValidateMagicLink;

    public final boolean disableConfirmAccountLoggedIn;

    public final boolean enableAccessTokenLife;

    public final boolean enableTriviaTokenLife;

    public final boolean enableRefreshTtl;

    public final boolean enableTriviaTokenRetry;

    public final boolean enableFacebookLogin;

    public final boolean enableGoogleLogin;

    public final boolean enableSilentLoginBadRequestLogout;

    /**
     * This field has no default and stays null when the key is absent.
     */
    public final OneLoyaltyTexts oneLoyaltyTexts;

    /**
     * Boxed Boolean parameters let a missing key arrive as null, so it can be told apart from
     * false. Positional callers must follow this parameter order, in which enable_refresh_ttl
     * comes before enable_trivia_token_life, unlike the field order.
     */
    @JsonCreator
    public AuthRemoteConfig(@JsonProperty("enable_new_relic") Boolean enableNewRelic,
                            @JsonProperty("enable_retries") Boolean enableRetries,
                            @JsonProperty("enable_silent_login_on_validate_magic_link") Boolean enableSilentLoginOnValidateMagicLink,
                            @JsonProperty("disable_confirm_account_logged_in") Boolean disableConfirmAccountLogin,
                            @JsonProperty("enable_access_token_life") Boolean enableAccessTokenLife,
                            @JsonProperty("enable_refresh_ttl") Boolean enableRefreshTtl,
                            @JsonProperty("enable_trivia_token_life") Boolean enableTriviaTokenLife,
                            @JsonProperty("enable_retry_trivia_token") Boolean enableTriviaTokenRetry,
                            @JsonProperty("enable_facebook_login") Boolean enableFacebookLogin,
                            @JsonProperty("enable_google_login") Boolean enableGoogleLogin,
                            @JsonProperty("enable_silent_login_bad_request_logout") Boolean enableSilentLoginBadRequestLogout,
                            @JsonProperty("one_loyalty_texts") OneLoyaltyTexts oneLoyaltyTexts) {
        this.enableNewRelic = booleanValue(enableNewRelic, ENABLE_NEW_RELIC_DEFAULT);
        this.enableRetries = booleanValue(enableRetries, ENABLE_RETRIES_DEFAULT);
        this.enableSilentLoginOnValidateMagicLink = booleanValue(enableSilentLoginOnValidateMagicLink, ENABLE_SILENT_LOGIN_ON_VALIDATE_MAGIC_LINK_DEFAULT);
        // The JSON key disable_confirm_account_logged_in fills disableConfirmAccountLoggedIn and
        // defaults to true, so confirmation is disabled unless the config sends false.
        this.disableConfirmAccountLoggedIn = booleanValue(disableConfirmAccountLogin, DISABLE_CONFIRM_ACCOUNT_LOGGED_IN_DEFAULT);
        this.enableAccessTokenLife = booleanValue(enableAccessTokenLife, ENABLE_ACCESS_TOKEN_LIFE_DEFAULT);
        this.enableRefreshTtl = booleanValue(enableRefreshTtl, ENABLE_REFRESH_TTL_DEFAULT);
        this.enableTriviaTokenLife = booleanValue(enableTriviaTokenLife, ENABLE_TRIVIA_TOKEN_LIFE_DEFAULT);
        // This flag is read from the key enable_retry_trivia_token, not enable_trivia_token_retry.
        this.enableTriviaTokenRetry = booleanValue(enableTriviaTokenRetry, ENABLE_TRIVIA_TOKEN_RETRY_DEFAULT);
        this.enableFacebookLogin = booleanValue(enableFacebookLogin, ENABLE_FACEBOOK_LOGIN_DEFAULT);
        this.enableGoogleLogin = booleanValue(enableGoogleLogin, ENABLE_GOOGLE_LOGIN_DEFAULT);
        this.enableSilentLoginBadRequestLogout = booleanValue(enableSilentLoginBadRequestLogout, ENABLE_SILENT_LOGIN_BAD_REQUEST_LOGOUT_DEFAULT);
        this.oneLoyaltyTexts = oneLoyaltyTexts;
    }

    /**
     * Example: null with default true gives true; Boolean.FALSE with default true gives false.
     */
    private static boolean booleanValue(Boolean b, boolean defaultReturn) {
        return b != null ? b : defaultReturn;
    }

    public static AuthRemoteConfig createDefaultConfig() {
        // The arguments, in constructor parameter order, match each flag's default constant, and
        // no loyalty texts are given.
        return new AuthRemoteConfig(true, false, false, true, true, true, false, true, true, true, false, null);
    }
}
