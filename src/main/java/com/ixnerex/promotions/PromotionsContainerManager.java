/*
 * Keeps one in-memory, repository-backed container of promotions for the current site country,
 * hands out a copy filtered by whether the user's profile is completed, and decides when
 * promotions must be reloaded. Reads go through getPromotionsContainer, which first lets the inner
 * coordinator start a load if needed (country change, expired cache, pending expiration request),
 * then rebuilds the filtered copy when the unfiltered cache was replaced or the profile flag
 * changed. Used discounts, shown disclaimers and added tokens are written to the repository, while
 * load results and cleanups only replace the in-memory cache. Public entry points except
 * onStartAppFromUri are synchronized on the singleton, so the coordinator's timing fields change
 * only under that lock.
 */
package com.ixnerex.promotions;

import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.domain.FilterFactoryProvider;
import com.ixnerex.promotions.domain.ParameterizedDiscount;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;
import com.ixnerex.promotions.repository.PromotionsRepositoryManager;
import com.ixnerex.promotions.ui.PromotionsLoaderFragment;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;

public class PromotionsContainerManager {

    private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsContainerManager.class);
    /**
     * Created eagerly, so get() always returns the same instance and all callers share the cache
     * and coordinator state below.
     */
    private static final PromotionsContainerManager INSTANCE = new PromotionsContainerManager();
    
    /** Tiempos en milisegundos */
    private static final long MIDNIGHT_TOLERANCE_MILLIS = 1L * 60L * 1000L;
    /**
     * Cache lifetime used when a load finishes within the first minute after midnight, so
     * promotions are refreshed soon after the day changes.
     */
    private static final long MIN_CACHE_DURATION_MILLIS = 4L * 60L * 1000L;
    /**
     * After a failed load, asynchronous loads are held back for this long to avoid retrying on
     * every read.
     */
    private static final long CONSECUTIVE_LOADING_DELAY_MILLIS = 2L * 60L * 1000L;    
    /**
     * While a load is in flight, cacheExpirationTime is pushed this far ahead so no second load
     * starts unless the first one reports back or this time passes.
     */
    private static final long PROMOTIONS_LOADING_TIMEOUT_MILLIS = 10L * 60L * 1000L;
    /**
     * Refresh interval applied when the time left until the next midnight is five hours or more.
     */
    private static final long PROMOTIONS_CACHE_DURATION_MILLIS = 4L * 60L * 60L * 1000L;
    
    /**
     * Query parameter read from deep-link URIs and from the GCM URL to obtain a discount token.
     */
    private static final String DISCOUNT_TOKEN_PARAMETER = "discounttoken";

    /**
     * Inner, non-static class, so it reads and clears the manager's cache through the enclosing
     * instance and runs under the manager's lock.
     */
    private PromotionsUpdateCoordinator promotionsUpdateCoordinator = new PromotionsUpdateCoordinator();
    private Repository<PromotionsContainer> promotionsContainerRepository;
    /**
     * Unfiltered promotions, null until first read from the repository; every replacement goes
     * through updateCachedPromotionsContainer.
     */
    private PromotionsContainer cachedPromotionsContainer;
    /**
     * Profile flag that the current filtered copy was built with; compared on each read to detect
     * a login or profile change.
     */
    private boolean cachedFilteredPromotionsProfileCompleted;
    /**
     * Filtered copy returned to callers; set back to null whenever the unfiltered cache is
     * replaced, which forces a rebuild on the next read.
     */
    private PromotionsContainer cachedFilteredPromotionsContainer;

    private PromotionsContainerManager() {
    }

    public static PromotionsContainerManager get() {
        return INSTANCE;
    }

    /**
     * Busca y devuelve la promotion de un {@link ProductType} (ya filtrada por las reglas de negocio y userData)
     * 
     * @param productType
     * @param syncPromotionsLoadEnabled Permite la carga sincronica de las promociones en caso de no tenerlas cachadas leyendolas desde el disco o
     *            tener que realizar la carga desde el WS.
     */
    @WorkerThread
    public Promotion getPromotion(ProductType productType, boolean syncPromotionsLoadEnabled) {
        // Any exception, including a failed load or a missing container, is logged as a warning
        // and yields null, so callers must handle a null promotion.
        Promotion promotion = null;
        try {
            PromotionsContainer promotionsContainer = getPromotionsContainer(syncPromotionsLoadEnabled);
            promotion = promotionsContainer.getPromotion(productType);
        } catch (Exception e) {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Exception getting promotion", e);
        }
        LOGGER.debug("getPromotion called promotion=" + promotion);
        return promotion;
    }

    @WorkerThread
    public synchronized PromotionsContainer getPromotionsContainer() {
        // Never loads synchronously: at most it schedules a background load and returns whatever
        // is cached now.
        return getPromotionsContainer(false);
    }

    /**
     * Devuelve el container con las ultimas promotions del pais del site (ya filtrado por la regla del userData) Dispara la carga de promociones
     * si no se encuentran cacheadas o son obsoletas.
     * 
     * @param syncPromotionsLoadEnabled
     *            Permite la carga sincronica de las promociones en el caso de no tenerlas cacheadas (leyendolas desde el repository) o tener que
     *            realizar la carga desde el WS.
     * 
     * @return {@link PromotionsContainer}
     */
    @WorkerThread
    public synchronized PromotionsContainer getPromotionsContainer(boolean syncPromotionsLoadEnabled) {
        String currentCountry = CoreAndroidApplication.get().getSite();
        LOGGER.debug("getPromotionsContainer called country=" + currentCountry);
        
        // Runs before the cache check because a country change or synchronous load replaces the
        // unfiltered cache, which nulls the filtered copy and forces the rebuild below.
        promotionsUpdateCoordinator.updatePromotionsIfNeeded(currentCountry, syncPromotionsLoadEnabled);
        
        boolean profileCompleted = isProfileCompleted();
        if ( (cachedFilteredPromotionsContainer == null) || hasFilterValuesChanged(profileCompleted)) {
            // Works on a copy, so filterPromotions never removes promotions from the unfiltered
            // cache and a later profile change can filter again from the full set.
            PromotionsContainer promotionsContainer = getInnerPromotionsContainer();            
            
            // An empty container skips filtering but still gets a tag and is cached, so repeated
            // reads do not rebuild it.
            if (promotionsContainer.hasPromotions()) {
                IFilterContext context = FilterFactoryProvider.get().getFilterFactory().createFilterContext();
                context.setProfileCompleted(profileCompleted);
                promotionsContainer.filterPromotions(context);  
                LOGGER.debug("cachedFilteredPromotionsContainer updated, profileCompleted=" + profileCompleted);
            }
            // The tag is built after filtering, so it lists only the promotion ids that survived
            // the profile filter.
            setPromotionsUpdateTag(promotionsContainer);
            cachedFilteredPromotionsProfileCompleted = profileCompleted;
            cachedFilteredPromotionsContainer = promotionsContainer;
        }
        
        // Every caller gets this same instance until the next rebuild.
        return cachedFilteredPromotionsContainer;
    }
    
    private boolean isProfileCompleted() {
        // Treated as not completed when the account module is unavailable, so the filter then runs
        // as for an incomplete profile.
        return AccountApi.isAvailable() && AccountApi.get().getDespegarUserManager().isProfileCompleted();
    }
    
    private boolean hasFilterValuesChanged(boolean profileCompleted) {
        return profileCompleted != cachedFilteredPromotionsProfileCompleted;
    }
    
    private void setPromotionsUpdateTag(PromotionsContainer promotionsContainer) {
        String codePromotionsUpdateTag = buildPromotionsUpdateTag(promotionsContainer);
        promotionsContainer.setPromotionsUpdateTag(codePromotionsUpdateTag);
    }
    
    /**
     * Concatenates the country code and each promotion id with a '|' separator; for example
     * country "XX" with promotions 7 and 9 gives "XX|7|9", so the tag changes whenever the country
     * or the visible set of promotions changes.
     */
    private String buildPromotionsUpdateTag(PromotionsContainer promotionsContainer) {
        StringBuilder sb = new StringBuilder();
        String country = promotionsContainer.getCountryCode();
        if (country != null) {
            sb.append(country);
        }
        if (promotionsContainer.hasPromotions()) {
            for (Iterator<Promotion> iter = promotionsContainer.getPromotions().iterator(); iter.hasNext();) {
                Promotion promotion = iter.next();
                sb.append('|').append(promotion.getId());
            }
        }
        return sb.toString();
    }  

    @WorkerThread
    public synchronized void markDiscountAsUsedInRepository(IDiscount discount) {
        // A null discount is ignored and nothing is written.
        if (discount != null) {
            PromotionsContainer promotionsContainer = getInnerPromotionsContainer();
            // Manejo de promociones del Container
            if (discount instanceof ParameterizedDiscount) {
                Promotion promotion = ((ParameterizedDiscount) discount).getPromotion();
                promotionsContainer.markDiscountAsUsed(promotion);
                // Manejo de los tokens de las promociones
                String discountToken = promotion.getDiscountToken();
                if (discountToken != null) {
                    promotionsContainer.removeToken(discountToken);
                }
            } else {
                // Manejo de las cuponeras (coupons)
                promotionsContainer.markDiscountAsUsed(discount.getCouponId());
            }
            // Persists the change and makes this copy the new cache, which also discards the
            // filtered copy.
            updateRepository(promotionsContainer);
        }
    }

    @WorkerThread
    public synchronized void markPromotionDisclaimerAsShownInRepository(String promotionId) {
        // A null id is ignored and nothing is written.
        if (promotionId != null) {
            PromotionsContainer promotionsContainer = getInnerPromotionsContainer();
            promotionsContainer.markPromotionDisclaimerAsShown(promotionId);
            updateRepository(promotionsContainer);
        }
    }

    @WorkerThread
    protected synchronized void addDiscountTokenToRepository(String discountToken) {
        // Blank tokens are ignored, and the repository is written only when addToken reports that
        // the token was added.
        if (StringUtils.isNotBlank(discountToken)) {
            PromotionsContainer promotionsContainer = getInnerPromotionsContainer();
            boolean tokenAdded = promotionsContainer.addToken(discountToken);
            if (tokenAdded) {
                updateRepository(promotionsContainer);
            }
            LOGGER.debug("addDiscountTokenToRepository called discountToken=" + discountToken + " tokenAdded=" + tokenAdded);
        }
    }

    @WorkerThread
    private PromotionsContainer getInnerPromotionsContainer() {
        // On first use the cache is filled from the repository's stored container.
        if (cachedPromotionsContainer == null) {
            PromotionsContainer promotionsContainer = getPromotionsContainerRepository().getUniqueInstance();
            updateCachedPromotionsContainer(promotionsContainer);
        }
        // Returns a fresh copy each time, so callers can change it without touching the cache
        // until they store it back.
        return copyCachedPromotionsContainer();
    }
    
    private String getCachedPromotionsCountry() {
        return cachedPromotionsContainer == null ? null : cachedPromotionsContainer.getCountryCode();
    }
    
    private boolean hasCachedPromotions() {
        return cachedPromotionsContainer != null && cachedPromotionsContainer.hasPromotions();
    }
    
    @WorkerThread
    private void updateRepository(PromotionsContainer promotionsContainer) {
        // The repository is written before the cache is replaced, so if update throws, the
        // in-memory cache keeps its previous state.
        getPromotionsContainerRepository().update(promotionsContainer);
        updateCachedPromotionsContainer(promotionsContainer);
    }
    
    private void updateCachedPromotionsContainer(PromotionsContainer promotionsContainer) {
        cachedPromotionsContainer = promotionsContainer;
        // Invalidates the filtered copy so the next getPromotionsContainer rebuilds it from the
        // new data.
        cachedFilteredPromotionsContainer = null;
    }
    
    private PromotionsContainer copyCachedPromotionsContainer() {
        return new PromotionsContainer(cachedPromotionsContainer);
    }
    
    @WorkerThread
    private void cleanPromotions(String countryCode) {
        // Passing null as the list sets the container's country while clearing its promotions.
        updatePromotions(countryCode, null);
    }
    
    @WorkerThread
    private void updatePromotions(String countryCode, List<Promotion> newPromotions) {
        PromotionsContainer promotionsContainer = getInnerPromotionsContainer();
        promotionsContainer.setPromotions(countryCode, newPromotions);
        // Replaces only the in-memory cache; the repository is not written here.
        updateCachedPromotionsContainer(promotionsContainer);
    }

    @WorkerThread
    public synchronized void onPromotionsGCMMessageReceived(String gcmDiscountToken, String gcmUrl) {
        LOGGER.debug("onPromotionsGCMMessageReceived gcmDiscountToken=" + gcmDiscountToken + " gcmUrl=" + gcmUrl);
        String token = gcmDiscountToken;
        // A token sent directly takes priority; the URL's discounttoken query parameter is used
        // only when no token was given.
        if (StringUtils.isBlank(token) && StringUtils.isNotBlank(gcmUrl)) {
            Uri uri = Uri.parse(gcmUrl);
            token = getDiscountToken(uri);
        }
        if (StringUtils.isNotBlank(token)) {
            addDiscountTokenToRepository(token);
        }
        // Forzar la carga de promociones
        promotionsUpdateCoordinator.requestCacheExpiration();
        PromotionsLoaderFragment.sendRefreshPromotionBroadcast();
    }
    
    /**
     * Not synchronized: the token is stored by a background use case, and this method only sets
     * the volatile expiration flag.
     */
    public void onStartAppFromUri(Uri uri) {
        onStartAppFromUri(getDiscountToken(uri));
    }

    private void onStartAppFromUri(String discountToken) {
        LOGGER.debug("onStartAppFromUri discountToken=" + discountToken);
        if (StringUtils.isNotBlank(discountToken)) {
            // Token storage is handed to a use case run by UseCaseService, so the repository write
            // happens outside the caller's thread.
            AddDiscountTokenUseCase.startServiceForAddDiscountToken(discountToken);
        }
        // Forzar la carga de promociones
        promotionsUpdateCoordinator.requestCacheExpiration();
    }

    @Nullable
    private String getDiscountToken(Uri uri) {
        String discountToken = null;
        if (uri != null) {
            try {
                discountToken = uri.getQueryParameter(DISCOUNT_TOKEN_PARAMETER);
            } catch (Exception e) {
                LOGGER.debug("Exception trying to get the discountToken", e);
            }
        }
        return discountToken;
    }
    
    @WorkerThread
    protected synchronized void onPromotionLoadCompleted(String countryCode, List<Promotion> newPromotions) {
        LOGGER.debug("onPromotionLoadCompleted called country=" + countryCode);        
        // Loaded promotions only replace the cache; the coordinator then sets the new expiry times
        // and the UI is told to refresh.
        updatePromotions(countryCode, newPromotions);
        promotionsUpdateCoordinator.onPromotionLoadCompleted(countryCode);
        PromotionsLoaderFragment.sendRefreshPromotionBroadcast();
    }

    @WorkerThread
    protected synchronized void onPromotionLoadCanceled(String countryCode, boolean obsoleteLoad) {
        LOGGER.debug("onPromotionLoadCanceled called country=" + countryCode + " canceledByObsolete=" + obsoleteLoad);
        // The coordinator decides whether the cancellation should clear the cached promotions.
        promotionsUpdateCoordinator.onPromotionLoadCanceled(countryCode, obsoleteLoad);
    }
    
    @WorkerThread
    protected synchronized void onPromotionLoadFailed(String countryCode) {
        LOGGER.debug("onPromotionLoadFailed called country=" + countryCode);
        promotionsUpdateCoordinator.onPromotionLoadFailed(countryCode);
    }

    private Repository<PromotionsContainer> getPromotionsContainerRepository() {
        // Looked up on first use, so the repository manager is not needed until a read or write
        // happens.
        if (promotionsContainerRepository == null) {
            // Init lazy del repository
            promotionsContainerRepository = PromotionsRepositoryManager.get().getRepositoryInstance(PromotionsContainer.class);
        }
        return promotionsContainerRepository;
    }
    
    /**
     * Runs the token write as a use case, so deep-link handling does not block on the repository.
     */
    protected static class AddDiscountTokenUseCase extends DefaultAbstractUseCase {
        
        private static final long serialVersionUID = -3955640103057909462L;
        
        private String discountToken;
        
        @Override
        protected void doExecute() {
            // Goes through the synchronized manager method, so the write is serialized with reads
            // and loads.
            PromotionsContainerManager.get().addDiscountTokenToRepository(discountToken);
        }
        
        protected void setDiscountToken(String discountToken) {
            this.discountToken = discountToken;
        }

        protected static void startServiceForAddDiscountToken(String discountToken) {
            // Blank tokens are dropped before a use case is created.
            if (StringUtils.isNotBlank(discountToken)) {
                AddDiscountTokenUseCase useCase = new AddDiscountTokenUseCase();
                useCase.setDiscountToken(discountToken);
                UseCaseService.execute(useCase);
            }
        }
        
    }
    
    /**
     * Determina cuando es conveniente disparar la carga de promociones segun las cache calculadas. El calculo de tiempos se hacen usando
     * <code>SystemClock.elapsedRealtime()</code> dado que se desea que sea ajenos a los cambios de hora en el dispositivo.
     * 
     * Para cachear las promociones, se usan dos tiempos (ambos se calculan al finalizar una carga exitosa):
     * <ul>
     * <li>cacheExpirationTime: Tiempo de expiracion en el cual se debe disparar un refresh de las promociones.
     * <li>maxCacheExpirationTime: Tiempo maximo en el cual las promociones caducan (se eliminan).
     * </ul>
     * 
     * La duracion maxima del cache es el tiempo que falta hasta la proxima medianoche mas <code>MIDNIGHT_TOLERANCE_MILLIS</code>. Si la carga
     * finaliza dentro de <code>MIDNIGHT_TOLERANCE_MILLIS</code> luego de la medianoche, se usa un <b>tiempo minimo</b>:
     * <code>MIN_CACHE_DURATION_MILLIS</code>.
     * <p>
     * Si la duracion calculada es muy grande, el refresh se adelanta a <code>PROMOTIONS_CACHE_DURATION_MILLIS</code> desde el final de la carga.
     * <p>
     * Las fallas no permiten computar el <i>maxCacheExpirationTime</i>; la siguiente carga asincronica se demora hasta el
     * <i>consecutiveLoadingLimitTime</i>.
     */
    protected class PromotionsUpdateCoordinator {
        
        /**
         * elapsedRealtime deadline before which no reload starts; 0 allows a reload at the next
         * check.
         */
        private long cacheExpirationTime = 0L;        
        /**
         * Hard expiry of the cached promotions; 0 means no successful load since the last reset.
         */
        private long maxCacheExpirationTime = 0L;            
        /**
         * After a failure, asynchronous loads wait until this time; 0 means no wait.
         */
        private long consecutiveLoadingLimitTime = 0L;
        /**
         * Volatile because requestCacheExpiration is also called from onStartAppFromUri, which
         * does not hold the manager's lock.
         */
        private volatile boolean pendingCacheExpiration = false;        
        
        @WorkerThread
        protected void updatePromotionsIfNeeded(String currentCountry, boolean syncPromotionsLoadEnabled) {
            String cachedCountry = getCachedPromotionsCountry();
            // No cache yet or a different country: the old promotions are cleared and a load
            // starts right away, regardless of the timers.
            if (cachedCountry == null || !cachedCountry.equals(currentCountry)) {
                onInnerCountryChanged(currentCountry, syncPromotionsLoadEnabled);
            } else {
                long now = SystemClock.elapsedRealtime();
                if (pendingCacheExpiration) {
                    // A pending request resets all times to 0, so the checks below allow a reload
                    // now.
                    forceCacheExpiration();
                }
                // Synchronous callers reload only when there has been no successful load yet or
                // the hard expiry has passed while promotions are still cached.
                boolean needExpiredCacheActualization = syncPromotionsLoadEnabled &&
                        (maxCacheExpirationTime == 0 || (now > maxCacheExpirationTime && hasCachedPromotions()));                
                // Asynchronous callers reload unless a recent failure set a backoff that has not
                // passed yet.
                boolean needConsecutiveLoadingActualization = !syncPromotionsLoadEnabled && 
                        (now > consecutiveLoadingLimitTime);                
                // Both paths also require the refresh time to have passed; for example, after a
                // load completing with three hours left before midnight, an async read two hours
                // later does nothing.
                boolean needCacheExpirationActualization = (now > cacheExpirationTime) && 
                        (needExpiredCacheActualization || needConsecutiveLoadingActualization);                
                if (needCacheExpirationActualization) {
                    onPromotionsCacheExpired(cachedCountry, syncPromotionsLoadEnabled);
                }
            }
        }

        @WorkerThread
        protected void onPromotionLoadCompleted(String countryCode) {
            long now = SystemClock.elapsedRealtime();
            // Calcular la duracion del cache
            long cacheDuration = calculateMaxCacheDuration();
            // The hard expiry is derived from wall-clock time to midnight but stored on the
            // elapsedRealtime scale, so later checks are unaffected by clock changes.
            maxCacheExpirationTime = now + cacheDuration;
            consecutiveLoadingLimitTime = 0L;
            // Menos de cinco horas: el refresh coincide con la caducidad
            if (cacheDuration < 18000000L) {
                cacheExpirationTime = maxCacheExpirationTime;
            } else {
                cacheExpirationTime = now + PROMOTIONS_CACHE_DURATION_MILLIS;
            }
            LOGGER.debug("PromotionsUpdateCoordinator.onPromotionLoadCompleted country=" + countryCode + " cacheExpirationTime=" + cacheExpirationTime 
                        + " maxCacheExpirationTime=" + maxCacheExpirationTime);
        }

        private long calculateMaxCacheDuration() {
            long cacheDuration;
            // Uses the wall clock because midnight is a calendar boundary, unlike the
            // elapsedRealtime values kept in the fields.
            Date now = new Date();
            Date midnight = DateUtils.truncateTime(now);
            long nowMillis = now.getTime();
            // For example, a load at 00:00:30 is inside the one-minute tolerance and gets four
            // minutes.
            if ((nowMillis - midnight.getTime()) < MIDNIGHT_TOLERANCE_MILLIS) {
                cacheDuration = MIN_CACHE_DURATION_MILLIS;
            } else {
                Date tomorrow = DateUtils.addDays(midnight, 1);
                // For example, a load at 23:59:30 gets 30 s to midnight plus one minute, giving
                // 90,000 ms.
                cacheDuration = tomorrow.getTime() + MIDNIGHT_TOLERANCE_MILLIS - nowMillis;
            }
            return cacheDuration;
        }
        
        @WorkerThread
        protected void onPromotionLoadCanceled(String countryCode, boolean obsoleteLoad) {
            // Cancellations caused by a newer load are ignored; otherwise the timers are reset and
            // the cached promotions for that country are emptied, so the next read starts a new
            // load.
            if (!obsoleteLoad && countryCode != null && countryCode.equals(getCachedPromotionsCountry())) {
                forceCacheExpiration();
                cleanPromotions(countryCode);
            }
        }
        
        @WorkerThread
        protected void onPromotionLoadFailed(String countryCode) {
            if (countryCode != null && countryCode.equals(getCachedPromotionsCountry())) {
                long now = SystemClock.elapsedRealtime();
                // The refresh time is cleared while asynchronous loads wait two minutes; cached
                // promotions are kept unless their hard expiry has already passed.
                cacheExpirationTime = 0L;
                consecutiveLoadingLimitTime = now + CONSECUTIVE_LOADING_DELAY_MILLIS;
                if (now > maxCacheExpirationTime && hasCachedPromotions()) {
                    cleanPromotions(countryCode);
                }
            }
        }
        
        protected void requestCacheExpiration() {
            LOGGER.debug("requestCacheExpiration called");
            pendingCacheExpiration = true;
        }
        
        private void onPromotionsCacheExpired(String countryCode, boolean syncPromotionsUpdateEnabled) {
            LOGGER.debug("onPromotionsCacheExpired called country=" + countryCode + " syncPromotionsUpdateEnabled=" + syncPromotionsUpdateEnabled);
            loadPromotions(countryCode, syncPromotionsUpdateEnabled);
        }
        
        /**
         * Cleaning first stores the new country in the cache, so the next read sees a matching
         * country and does not repeat this handling.
         */
        private void onInnerCountryChanged(String currentCountry, boolean syncPromotionsLoadEnabled) {
            LOGGER.debug("onInnerCountryChanged called country=" + currentCountry);
            cleanPromotions(currentCountry);
            forceCacheExpiration();
            loadPromotions(currentCountry, syncPromotionsLoadEnabled);
        }        
        
        @WorkerThread
        private void loadPromotions(String countryCode, boolean syncPromotionsLoadEnabled) {
            LOGGER.debug("loadPromotions called country=" + countryCode + " syncPromotionsLoadEnabled=" + syncPromotionsLoadEnabled);
            // Marks a load as in flight until it reports back; if it never does, another load can
            // start after the ten-minute timeout.
            cacheExpirationTime = SystemClock.elapsedRealtime() + PROMOTIONS_LOADING_TIMEOUT_MILLIS;
            consecutiveLoadingLimitTime = 0L;
            pendingCacheExpiration = false;
            // A synchronous load runs on the caller's thread and reports back before this method
            // returns.
            if (syncPromotionsLoadEnabled) {
                PromotionsLoaderUseCase.startSyncPromotionsLoad(countryCode);
            } else {
                PromotionsLoaderUseCase.startServiceForPromotionsLoad(countryCode);               
            }
        }
        
        private void forceCacheExpiration() {
            // Clearing every time makes both reload checks pass at the next read with a matching
            // country.
            cacheExpirationTime = 0L;
            maxCacheExpirationTime = 0L;
            consecutiveLoadingLimitTime = 0L;
            pendingCacheExpiration = false;
        }
    
    }


}
