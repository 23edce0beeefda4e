/*
 * Loads the home content through the home API service and keeps it, fetching again only when there
 * is no content yet, a user web id was set, the login state changed since the last run, or the
 * cache window after the user last left the screen has passed. After each run, callers read the
 * content, the login state and whether the last fetch brought different content. An id given
 * through setUserWebId is used for one fetch and then cleared.
 */
package com.ixnerex.home.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.home.analytics.remoteconfig.HomeRemoteConfigParameter;
import com.ixnerex.home.application.HomeAppModule;
import com.ixnerex.home.domain.HomeContent;
import com.ixnerex.home.util.TimeUtils;

import org.slf4j.Logger;

public class HomeContentUseCase extends AbstractUseCase {

  private static final long serialVersionUID = -6167010861316591192L;
  private static final Logger LOGGER = LoggerUtils.getLogger(HomeContentUseCase.class);

  /**
   * Read once when the object is built, so later remote config changes do not reach an existing
   * instance.
   */
  private long refreshCacheSecs = FirebaseRemoteConfigHelper.getLong(HomeRemoteConfigParameter.HOM_CONTENT_CACHE_SECS);
  /**
   * Stays 0 until notifyUserLeavingScreen runs, so expiry counts from boot: with a 300 s window,
   * any run more than 300 s after boot is expired.
   */
  private long lastWatchedMillis;

  private HomeContent homeContent;
  private boolean isUserLogged = false;
  /**
   * Only a fetch updates this, so a run that skips fetching keeps the previous answer.
   */
  private boolean contentChanged;
  private String userWebId;

  @Override
  protected void doExecute() {
    // When the account module is not available the user counts as logged out.
    boolean currentlyLogged = false;
    if (AccountApi.isAvailable()) {
      currentlyLogged = AccountApi.get().getDespegarUserManager().isUserLogged();
    }

    if (needToRefresh(currentlyLogged)) {
      LOGGER.debug("Fetched for new home content...");
      HomeContent fetchedHomeContent = HomeAppModule.getHomeApiService().getHomeContent(userWebId);
      // Relies on HomeContent.equals; a null fetch result would throw here.
      contentChanged = !fetchedHomeContent.equals(homeContent);
      if (contentChanged) {
        LOGGER.debug("New home content arrived.");
        this.homeContent = fetchedHomeContent;
        this.contentChanged = true;
      }
      else {
        LOGGER.debug("No new home content available");
      }
      // Cleared so the id triggers just this one fetch.
      userWebId = null;
    }
    else {
      LOGGER.debug("Fetch for new content is not necessary.");
    }
    // Stored after the fetch so the next run compares against this state.
    isUserLogged = currentlyLogged;
  }

  private boolean needToRefresh(boolean currentlyLogged) {
    return homeContent == null || userWebId != null || currentlyLogged != isUserLogged || isTimestampExpired();
  }

  public void notifyUserLeavingScreen() {
    lastWatchedMillis = TimeUtils.getCurrentTime();
  }

  private boolean isTimestampExpired() {
    // With lastWatchedMillis 10,000 and a 60 s window, content expires once the clock passes
    // 70,000.
    return TimeUtils.getCurrentTime() > TimeUtils.addSeconds(lastWatchedMillis, refreshCacheSecs);
  }

  public HomeContent getHomeContent() {
    return homeContent;
  }

  public boolean isUserLogged() {
    return this.isUserLogged;
  }

  public boolean isContentChanged() {
    return contentChanged;
  }

  public void setUserWebId(String userWebId) {
    this.userWebId = userWebId;
  }

}
