/*
 * Deprecated facade over com.ixnerex.account.environment.Environment.INSTANCE. The accessors keep
 * no state of their own: each getter reads from that delegate and each setter writes to it, and
 * the setters that return this can be chained. init builds a new wrapper and initializes the
 * delegate with the Application. get only creates the wrapper lazily and never initializes the
 * delegate. Only site and language add logic of their own, filling in a default when the delegate
 * holds null.
 */
package com.ixnerex.account.auth.api;

import android.app.Application;
import android.util.Pair;

import java.util.Map;

/**
 * This class is responsible of keep the important application
 * data that can be dynamically modified.
 */
@Deprecated
public class Environment {

  public static final String FCM_TOKEN = "FCM";

  /**
   * Every accessor forwards to com.ixnerex.account.environment.Environment.INSTANCE, so the
   * values live there and not in this object.
   */
  private static Environment INSTANCE;

  private Environment() {
  }

  /**
   * Each call replaces the wrapper and runs the delegate's init with the given app again.
   */
  public static Environment init(final Application app) {
    INSTANCE = new Environment();
    com.ixnerex.account.environment.Environment.INSTANCE.init(app);
    return INSTANCE;
  }

  /**
   * Because this path skips the delegate's init, calls made before init read whatever the delegate
   * holds at that point.
   */
  public static Environment get() {
    if (INSTANCE == null) {
      INSTANCE = new Environment();
    }

    return INSTANCE;
  }

  public String getFacebookId() {
    return com.ixnerex.account.environment.Environment.INSTANCE.getFacebookId();
  }

  public Environment setFacebookId(final String facebookId) {
    com.ixnerex.account.environment.Environment.INSTANCE.setFacebookId(facebookId);
    return this;
  }

  public String getUpaId() {
    return com.ixnerex.account.environment.Environment.INSTANCE.getUpaId();
  }

  public Environment setUpaId(final String upaId) {
    com.ixnerex.account.environment.Environment.INSTANCE.setUpaId(upaId);
    return this;
  }

  public String getUow() {
    return com.ixnerex.account.environment.Environment.INSTANCE.getUow();
  }

  public Environment setUow(final String uow) {
    com.ixnerex.account.environment.Environment.INSTANCE.setUow(uow);
    return this;
  }

  public String getAppVersion() {
    return com.ixnerex.account.environment.Environment.INSTANCE.getAppVersion();
  }

  public Environment setAppVersion(final String appVersion) {
    com.ixnerex.account.environment.Environment.INSTANCE.setAppVersion(appVersion);
    return this;
  }

  public String getClientInfo() {
    return com.ixnerex.account.environment.Environment.INSTANCE.getClientInfo();
  }

  public Environment setClientInfo(final String clientInfo) {
    com.ixnerex.account.environment.Environment.INSTANCE.setClientInfo(clientInfo);
    return this;
  }

  /**
   * When the delegate's site is null this returns "AR". For example, after setSite(null),
   * getSite() returns "AR".
   */
  public String getSite() {
    return com.ixnerex.account.environment.Environment.INSTANCE.getSite() != null ? com.ixnerex.account.environment.Environment.INSTANCE.getSite() : "AR";
  }

  public Environment setSite(final String site) {
    com.ixnerex.account.environment.Environment.INSTANCE.setSite(site);
    return this;
  }

  /**
   * When the delegate's language is null this returns "es".
   */
  public String getLanguage() {
    return com.ixnerex.account.environment.Environment.INSTANCE.getLanguage() != null ? com.ixnerex.account.environment.Environment.INSTANCE.getLanguage() : "es";
  }

  public Environment setLanguage(final String language) {
    com.ixnerex.account.environment.Environment.INSTANCE.setLanguage(language);
    return this;
  }

  public String getFcmToken() {
    return com.ixnerex.account.environment.Environment.INSTANCE.getFcmToken();
  }

  public Environment setFcmToken(final String fcmToken) {
    com.ixnerex.account.environment.Environment.INSTANCE.setFcmToken(fcmToken);
    return this;
  }

  public String getSenderId() {
    return com.ixnerex.account.environment.Environment.INSTANCE.getSenderId();
  }

  public void setExtraHeaders(final Map<String, String> extraHeaders) {
    com.ixnerex.account.environment.Environment.INSTANCE.setExtraHeaders(extraHeaders);
  }

  /**
   * Each pair is put straight into the delegate's live header map, so a later pair with the same
   * key overwrites an earlier one, and an empty call changes nothing. setExtraHeaders, by
   * contrast, hands over a whole map.
   */
  public void addExtraHeader(final Pair<String, String>... extraHeaders) {
    for (Pair<String, String> each : extraHeaders) {
      com.ixnerex.account.environment.Environment.INSTANCE.getExtraHeaders().put(each.first, each.second);
    }
  }

  public Map<String, String> getExtraHeaders() {
    return com.ixnerex.account.environment.Environment.INSTANCE.getExtraHeaders();
  }

}
