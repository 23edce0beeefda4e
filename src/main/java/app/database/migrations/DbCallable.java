/*
 * Runs one of several database or consent operations when called, chosen by the integer given at
 * construction, with receiver and argument cast to the types that branch expects. The read
 * branches (0 and 3) turn cursor rows into a list of ids or of Channel objects and close the
 * cursor in a finally block. The write branches (1, 2, 7 and the default delete) run inside a Room
 * transaction and return Unit.INSTANCE. Branches 4 to 6 go through an analytics engine: building a
 * consent bundle, loading stored data for an app, and returning the app instance id only when
 * analytics storage consent allows it. The three fields are final, so an instance performs the
 * same operation on every call.
 */
package app.database.migrations;

import android.database.Cursor;
import android.os.Bundle;

import androidx.lifecycle.r0;
import androidx.room.RoomDatabase;
import androidx.room.v_2;

import app.common.Preconditions;
import app.database.SqlStatement;
import app.dispatch4.EventEntry;
import app.dispatch4.EventEntryInsertAdapter;
import app.dispatch4.MultiTypeHandler;
import app.lang.Unit;
import dao.ChannelDao;
import app.support.AnalyticsEngine;
import app.support.AnalyticsService;
import app.support.AppInfo;
import app.support.ConfigStore;
import app.support.ConsentBundleResult;
import app.support.ConsentResolution;
import app.support.ConsentSettings;
import app.support.ConsentType;
import app.support.DataStore;
import app.support.PolicyChecker;
import app.support.UserProperty;
import app.util.Logger2;

import com.ixnerex.whitelabel.communications.db.ChannelsDB_Impl;
import com.ixnerex.whitelabel.communications.domain.Channel;
import com.ixnerex.whitelabel.communications.domain.ChannelPriorityConverter;
import com.ixnerex.whitelabel.reels.database.ReelsDB_Impl;
import com.ixnerex.whitelabel.reels.model.ReelsDto;
import com.ixnerex.whitelabel.upa.tracker.data.EventDatabase_Impl;
import com.google.android.gms.internal.measurement.n7_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class DbCallable implements Callable {
    /**
     * Chooses the branch call() runs: 0 to 7 each pick one operation, and any other value runs the
     * EventEntry delete by ids.
     */
    public final int type;
    /**
     * Cast in call() to the DAO, service or engine the chosen branch expects, so a receiver that
     * does not match type fails with ClassCastException.
     */
    public final Object receiver;
    /**
     * Input for the branch: a query, an entity, an app description, an app id string or a list of
     * event ids, depending on type.
     */
    public final Object argument;

    public DbCallable(int type, Object receiver, Object argument) {
        this.type = type;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        String value;
        int type = this.type;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (type) {
            case 0:
                ReelsDaoImpl reelsDao = (ReelsDaoImpl) receiver;
                ReelsDB_Impl reelsDb = (ReelsDB_Impl) reelsDao.database;
                v_2 idsQuery = (v_2) argument;
                Cursor idsCursor = com.bumptech.glide.e_2.B(reelsDb, idsQuery, false);
                try {
                    int count = idsCursor.getCount();
                    // Sized from the row count so the list does not grow while reading; a NULL
                    // first column is kept as a null element rather than skipped.
                    ArrayList ids = new ArrayList(count);
                    while (idsCursor.moveToNext()) {
                        if (idsCursor.isNull(0)) {
                            value = null;
                        } else {
                            value = idsCursor.getString(0);
                        }
                        ids.add(value);
                    }
                    return ids;
                } finally {
                    // Runs whether reading succeeds or throws, so the cursor is closed on every
                    // path before the result or the exception leaves.
                    idsCursor.close();
                    idsQuery.e0();
                }
            case 1:
                ReelsDaoImpl insertingDao = (ReelsDaoImpl) receiver;
                RoomDatabase reelsDatabase = (ReelsDB_Impl) insertingDao.database;
                // The insert goes through the reels form of InsertAdapter;
                // setTransactionSuccessful is reached only when insert does not throw, so
                // otherwise endTransaction rolls the write back.
                reelsDatabase.beginTransaction();
                try {
                    ((InsertAdapter) insertingDao.insertAdapter).insert((ReelsDto) argument);
                    reelsDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    reelsDatabase.endTransaction();
                }
            case 2:
                ChannelDao channelsDao = (ChannelDao) receiver;
                RoomDatabase channelsDatabase = (ChannelsDB_Impl) channelsDao.database;
                // Same commit-or-roll-back pattern as the reels insert, using the Channel form of
                // InsertAdapter, so a stored row with a conflicting key is replaced.
                channelsDatabase.beginTransaction();
                try {
                    ((InsertAdapter) channelsDao.insertAdapter).insert((Channel) argument);
                    channelsDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    channelsDatabase.endTransaction();
                }
            case 3:
                ChannelDao channelsReader = (ChannelDao) receiver;
                ChannelsDB_Impl channelsDb = (ChannelsDB_Impl) channelsReader.database;
                v_2 channelsQuery = (v_2) argument;
                Cursor channelsCursor = com.bumptech.glide.e_2.B(channelsDb, channelsQuery, false);
                try {
                    // Each index is computed once here, before the loop, and reused for every row
                    // below.
                    int idIndex = com.bumptech.glide.d_2.n(channelsCursor, "id");
                    int nameIndex = com.bumptech.glide.d_2.n(channelsCursor, "name");
                    int descriptionIndex = com.bumptech.glide.d_2.n(channelsCursor, "description");
                    int priorityIndex = com.bumptech.glide.d_2.n(channelsCursor, "priority");
                    int enabledIndex = com.bumptech.glide.d_2.n(channelsCursor, "enabled");
                    int visibleIndex = com.bumptech.glide.d_2.n(channelsCursor, "visible");
                    int channelCount = channelsCursor.getCount();
                    ArrayList channels = new ArrayList(channelCount);
                    while (channelsCursor.moveToNext()) {
                        // priority stays null when its column is NULL and is then passed to the
                        // DAO's converter as null.
                        String priority = null;
                        if (channelsCursor.isNull(idIndex)) {
                            value = null;
                        } else {
                            value = channelsCursor.getString(idIndex);
                        }
                        String name = channelsCursor.isNull(nameIndex) ? null : channelsCursor.getString(nameIndex);
                        String description = channelsCursor.isNull(descriptionIndex) ? null : channelsCursor.getString(descriptionIndex);
                        if (!channelsCursor.isNull(priorityIndex)) {
                            priority = channelsCursor.getString(priorityIndex);
                        }
                        // enabled and visible are stored as integers; any non-zero value reads as
                        // true, matching the 1 or 0 that InsertAdapter writes.
                        channels.add(new Channel(value, name, description, ((ChannelPriorityConverter) channelsReader.priorityConverter).toChannelPriority(priority), channelsCursor.getInt(enabledIndex) != 0, channelsCursor.getInt(visibleIndex) != 0));
                    }
                    return channels;
                } finally {
                    channelsCursor.close();
                    channelsQuery.e0();
                }
            case 4: {
                // Builds the consent bundle for the given app, or null when the app has no config.
                AnalyticsEngine engine = ((AnalyticsService) receiver).engine;
                engine.ensureRunning();
                String appId = ((AppInfo) argument).appId;
                engine.getScheduler().checkOnThread();
                engine.ensureStarted();
                n7_2.a();
                ConfigStore configStore = engine.configStore;
                AnalyticsEngine.checkInitialized(configStore);
                Bundle bundle;
                if (configStore.getConfig(appId) != null) {
                    bundle = new Bundle();
                    ConsentSettings consentSettings = engine.getConsentSettings(appId);
                    Bundle consentBundle = new Bundle();
                    // Each stored consent with a non-null value becomes its key mapped to granted
                    // or denied; entries whose value is null are left out of the bundle.
                    Iterator iterator = consentSettings.consents.entrySet().iterator();
                    String status;
                    while (true) {
                        boolean hasNext = iterator.hasNext();
                        // status is reset to denied before the exit check, so once the loop ends
                        // it always holds denied, which the ad_personalization line below relies
                        // on.
                        status = "denied";
                        if (!hasNext) {
                            break;
                        }
                        Map.Entry entry = (Map.Entry) iterator.next();
                        Boolean granted = (Boolean) entry.getValue();
                        if (granted != null) {
                            String key = ((ConsentType) entry.getKey()).key;
                            if (granted) {
                                status = "granted";
                            }
                            consentBundle.putString(key, status);
                        }
                    }
                    // Added before the DMA bundle, so if both carry the same key, the DMA value
                    // put in afterwards wins.
                    bundle.putAll(consentBundle);
                    ConsentResolution resolution = engine.resolveDmaConsent(appId, engine.getDmaSettings(appId), consentSettings, new r0(29));
                    Bundle dmaBundle = new Bundle();
                    for (Object item : resolution.consents.entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        Boolean granted = (Boolean) entry.getValue();
                        if (granted != null) {
                            dmaBundle.putString(((ConsentType) entry.getKey()).key,
                                    granted.booleanValue() ? "granted" : "denied");
                        }
                    }
                    Boolean dmaRegion = resolution.dmaRegion;
                    if (dmaRegion != null) {
                        // Stored via Boolean.toString, so the value is the text true or false.
                        dmaBundle.putString("is_dma_region", dmaRegion.toString());
                    }
                    String cpsDisplay = resolution.cpsDisplay;
                    if (cpsDisplay != null) {
                        dmaBundle.putString("cps_display_str", cpsDisplay);
                    }
                    bundle.putAll(dmaBundle);
                    PolicyChecker policyChecker = engine.policyChecker;
                    AnalyticsEngine.checkInitialized(policyChecker);
                    boolean personalizationDenied;
                    // Personalization counts as denied when the policy check disables it;
                    // otherwise a stored _npa user property decides, and only without one does the
                    // config's AD_PERSONALIZATION consent decide.
                    if (!policyChecker.isPersonalizationDisabled(appId)) {
                        DataStore storage = engine.storage;
                        AnalyticsEngine.checkInitialized(storage);
                        UserProperty property = storage.getUserProperty(appId, "_npa");
                        if (property != null) {
                            // For example, a stored _npa of 1L gives denied, while 0L gives
                            // granted, and the config is not consulted in either case.
                            personalizationDenied = property.value.equals(1L);
                        } else if (configStore.isConsentGranted(appId, ConsentType.AD_PERSONALIZATION)) {
                            personalizationDenied = false;
                        } else {
                            personalizationDenied = true;
                        }
                    } else {
                        personalizationDenied = true;
                    }
                    // status is denied at this point, as set in the loop above, so the value is
                    // either granted or denied.
                    bundle.putString("ad_personalization", !personalizationDenied ? "granted" : status);
                } else {
                    bundle = null;
                }
                // The result is always a ConsentBundleResult; its bundle is null when the app has
                // no config.
                return new ConsentBundleResult(bundle);
            }
            case 5:
                AnalyticsEngine serviceEngine = ((AnalyticsService) receiver).engine;
                serviceEngine.ensureRunning();
                DataStore dataStore = serviceEngine.storage;
                AnalyticsEngine.checkInitialized(dataStore);
                // Returns whatever the data store loads for the app id string passed as argument,
                // after the engine has been made running and the store checked.
                return dataStore.loadForApp((String) argument);
            case 6: {
                AnalyticsEngine engine = (AnalyticsEngine) receiver;
                AppInfo appInfo = (AppInfo) argument;
                String appId = appInfo.appId;
                Preconditions.checkNotEmpty(appId);
                ConsentSettings consentSettings = engine.getConsentSettings(appId);
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                String appInstanceId;
                // Both the engine's stored settings and the settings parsed from
                // appInfo.consentValue must grant analytics storage; if either denies it, no app
                // is loaded and null is returned.
                if (consentSettings.isGranted(analyticsStorage) && ConsentSettings.parse(100, appInfo.consentValue).isGranted(analyticsStorage)) {
                    appInstanceId = engine.loadApp(appInfo).getAppInstanceId();
                } else {
                    engine.getLogger().warning.log("Analytics storage consent denied. Returning null app instance id");
                    appInstanceId = null;
                }
                return appInstanceId;
            }
            case 7:
                MultiTypeHandler eventsDao = (MultiTypeHandler) receiver;
                RoomDatabase eventsDatabase = (EventDatabase_Impl) eventsDao.primary;
                eventsDatabase.beginTransaction();
                try {
                    ((EventEntryInsertAdapter) eventsDao.secondary).insert((EventEntry) argument);
                    eventsDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    eventsDatabase.endTransaction();
                }
            default:
                // Deletes the events whose ids are in the given list.
                StringBuilder builder = Logger2.newBuilder("DELETE FROM EventEntry WHERE id IN (");
                // The statement text depends on the list size, so it is built and compiled on each
                // call rather than shared.
                List eventIds = (List) argument;
                com.google.common.reflect.w_2.g(eventIds.size(), builder);
                builder.append(")");
                String sql = builder.toString();
                RoomDatabase eventDatabase = (EventDatabase_Impl) ((MultiTypeHandler) receiver).primary;
                SqlStatement statement = eventDatabase.compileStatement(sql);
                Iterator idIterator = eventIds.iterator();
                // Bind indices start at 1; ids are bound in list order, one per placeholder, and
                // each element must be a Long.
                int index = 1;
                while (idIterator.hasNext()) {
                    statement.bindLong(index, (Long) idIterator.next());
                    index++;
                }
                // Compiling and binding happen outside the transaction; only the delete runs
                // inside it, and it commits only if executeUpdateDelete does not throw.
                eventDatabase.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    eventDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    eventDatabase.endTransaction();
                }
        }
    }
}
