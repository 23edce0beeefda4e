/*
 * Single entry point of the account module: it owns the module's app context, analytics sender and
 * trip repository, and hands out API services. Each service getter returns a new instance per
 * call. The context exists from construction, but the analytics sender and the repository stay
 * null until initTrackerSender and initRepositories run. initRepositories binds the shared SQLite
 * helper both to the trip repository and to the event tracker, whose table-creation statements
 * become helper callbacks through the inner accessor. Two feature flags are read from remote
 * config as the exact string "true".
 */
package com.ixnerex.account.application;

import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.account.analytics.AccountAnalyticsSender;
import com.ixnerex.account.analytics.AccountGoogleAnalyticsTracker;
import com.ixnerex.account.analytics.adjust.AccountAdjustTracker;
import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.api.cross.AccountCrossMobileApiService;
import com.ixnerex.account.api.flights.FlightsAftersaleMobileApiService;
import com.ixnerex.account.api.hotels.ReservationApiService;
import com.ixnerex.account.api.hotels.TransactionTimelineService;
import com.ixnerex.account.api.juaniyo.AftersaleEventSender;
import com.ixnerex.account.api.juaniyo.JuaniyoApiService;
import com.ixnerex.account.api.spectre.SpectreApiService;
import com.ixnerex.account.persistance.sqlite.TripContainerRepository;
import com.ixnerex.account.repository.sqlite.AccountObjectMapper;
import com.ixnerex.account.tracker.persistance.SqLiteHelperAccessor;
import com.ixnerex.account.tracker.service.EventTrackerManager;
import com.ixnerex.commons.application.AbstractAppModule;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class AccountAppModule extends AbstractAppModule {
    
    /**
     * Created when the class loads, so the app context below is ready before any caller uses
     * get().
     */
    private static final AccountAppModule INSTANCE = new AccountAppModule();

    private AccountAnalyticsSender accountAnalyticsSender;

    private AccountAppContext accountAppContext;
    
    private TripContainerRepository tripContainerRepository;


    public static AccountAppModule get() {
        return INSTANCE;
    }
    
    private AccountAppModule() {
        // The context is built once and shared by every caller of getAccountAppContext.
        this.accountAppContext = new AccountAppContext();
    }
    
    public AccountAppContext getAccountAppContext() {
        return this.accountAppContext;
    }

    /**
     * Services hold no shared state here; each call returns a fresh object.
     */
    public FlightsAftersaleMobileApiService getFlightsAftersaleApiService() {
        return new FlightsAftersaleMobileApiService();
    }

    public AccountMobileApiService getAccountMobileApiService() { return new AccountMobileApiService(); }

    public ReservationApiService getReservationApiService(){ return new ReservationApiService(); }

    public TransactionTimelineService getTransactionTimelineService(){ return new TransactionTimelineService(); }

    public AccountCrossMobileApiService getMobileCrossApiService() { return new AccountCrossMobileApiService();}

    public SpectreApiService getSpectreApiService() {
        return new SpectreApiService();
    }

    public JuaniyoApiService getJuaniyoApiService() {
        return new JuaniyoApiService();
    }


    @Override
    public String getName() {
        return "account";
    }

    @Override
    public void initTrackerSender() {

        // Google Analytics and Adjust trackers are built from core helpers and combined into one
        // sender.
        AppModuleAnalyticsHelper appModuleAnalyticsHelper = CoreAndroidApplication.get().createGoogleAnalyticsHelper(this);
        AccountGoogleAnalyticsTracker accountGoogleAnalyticsTracker = new AccountGoogleAnalyticsTracker(appModuleAnalyticsHelper);

        AccountAdjustTracker accountAdjustTracker = new AccountAdjustTracker(CoreAndroidApplication.get().getAdjustHelper());

        // Until this runs, getAnalyticsSender returns null.
        accountAnalyticsSender = new AccountAnalyticsSender(accountGoogleAnalyticsTracker, accountAdjustTracker);
    }
    
    public void initRepositories() {
        
        // The repository and the event accessor share the same helper instance.
        SQLiteHelper helper = SQLiteHelper.getInstance(CoreAndroidApplication.get());
        tripContainerRepository = new TripContainerRepository(helper);

        SqLiteHelperAccessor sqLiteHelperAccessor = createEventAccessor(helper);

        // The tracker receives the database accessor, the object mapper and the sender that
        // delivers aftersale events.
        EventTrackerManager.getInstance().init(
                sqLiteHelperAccessor, 
                AccountObjectMapper.getInstance(), 
                new AftersaleEventSender());
    }
    
    /**
     * Null before initRepositories has run.
     */
    public TripContainerRepository getTripContainerRepository() {
        return tripContainerRepository;
    }

    @Override
    public AccountAnalyticsSender getAnalyticsSender() {
        return accountAnalyticsSender;
    }
    
    private SqLiteHelperAccessor createEventAccessor(final SQLiteHelper sqLiteHelper) {
        return new AccountAppModule.InnerSqLiteHelperAccessor(sqLiteHelper);
    }

    public boolean isHelpEnabled(){
        // Only the exact lowercase "true" enables help; "TRUE", any other value or null gives
        // false.
        return "true".equals(FirebaseRemoteConfigHelper.getString(AccountRemoteConfigParameter.AS_AND_HELP_VISIBLE));
    }

    public boolean isForceLoginEnabled(){
        return "true".equals(FirebaseRemoteConfigHelper.getString(AccountRemoteConfigParameter.AS_AND_FORCE_LOGIN));
    }

    /**
     * Adapts SQLiteHelper to the tracker's accessor interface by forwarding database access and
     * registering create statements.
     */
    private static class InnerSqLiteHelperAccessor implements SqLiteHelperAccessor {

        private final SQLiteHelper sqLiteHelper;

        public InnerSqLiteHelperAccessor(SQLiteHelper sqLiteHelper) {
            this.sqLiteHelper=sqLiteHelper;
        }

        @Override
        public void addSqlCreateTableSentence(final String sqlSentence) {
            // A null statement is ignored and no callback is registered.
            if(sqlSentence==null) {
                return;
            }
            // The statement is not run now but wrapped in a callback whose onCreate runs it
            // against the database the helper passes in.
            sqLiteHelper.registerSQLiteHelperCallbacks(new SQLiteHelper.AbstractSQLiteHelperCallbacks() {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Runs the statement through the instrumentation wrapper rather than calling
                    // db.execSQL directly.
                    SQLiteInstrumentation.execSQL(db, sqlSentence);
                }
            });
        }

        @Override
        public SQLiteDatabase getWritableDatabase() {
            return sqLiteHelper.getWritableDatabase();
        }

        @Override
        public SQLiteDatabase getReadableDatabase() {
            return sqLiteHelper.getReadableDatabase();
        }

    }
}
