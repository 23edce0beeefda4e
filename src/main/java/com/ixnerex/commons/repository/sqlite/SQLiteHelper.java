package com.ixnerex.commons.repository.sqlite;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's SQLite database, one instance per database name. Its version is the app's version
 * code, so an app upgrade upgrades the database. Whoever owns tables registers callbacks that
 * create and upgrade them; they run by descending priority.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	private static final Logger LOGGER = LoggerUtils.getLogger(SQLiteHelper.class);

	public static final String DEFAULT_DATABASE_NAME = "application.db";

	private static final Map<String, SQLiteHelper> INSTANCES = new HashMap<>();

	private final List<AbstractSQLiteHelperCallbacks> callbacks = new ArrayList<>();

	/**
	 * Creates and upgrades the tables of one owner of the database.
	 */
	public static abstract class AbstractSQLiteHelperCallbacks {

		public void onCreate(SQLiteDatabase database) {
		}

		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		}

		protected int getPriority() {
			return 0;
		}
	}

	public static SQLiteHelper getInstance(Context context) {
		return getInstance(context, DEFAULT_DATABASE_NAME, getAppVersionCode(context));
	}

	public static synchronized SQLiteHelper getInstance(Context context, String databaseName, int version) {
		SQLiteHelper instance = INSTANCES.get(databaseName);
		if (instance == null) {
			// The application context is null while the application attaches (when the app's own repositories are
			// set up), and the application is then the context itself.
			Context appContext = context.getApplicationContext();
			instance = new SQLiteHelper(appContext != null ? appContext : context, databaseName, version);
			INSTANCES.put(databaseName, instance);
		}
		return instance;
	}

	private static int getAppVersionCode(Context context) {
		try {
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			return Math.max(versionCode, 1);
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

	private SQLiteHelper(Context context, String databaseName, int version) {
		super(context, databaseName, null, version);
	}

	public void registerSQLiteHelperCallbacks(AbstractSQLiteHelperCallbacks callback) {
		synchronized (callbacks) {
			callbacks.add(callback);
		}
	}

	private List<AbstractSQLiteHelperCallbacks> getSortedCallbacks() {
		List<AbstractSQLiteHelperCallbacks> sorted;
		synchronized (callbacks) {
			sorted = new ArrayList<>(callbacks);
		}
		Collections.sort(sorted, new Comparator<AbstractSQLiteHelperCallbacks>() {
			@Override
			public int compare(AbstractSQLiteHelperCallbacks a, AbstractSQLiteHelperCallbacks b) {
				return Integer.compare(b.getPriority(), a.getPriority());
			}
		});
		return sorted;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		LOGGER.debug("Creating the database " + getDatabaseName());
		for (AbstractSQLiteHelperCallbacks each : getSortedCallbacks()) {
			each.onCreate(database);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		LOGGER.debug("Upgrading the database " + getDatabaseName() + " from " + oldVersion + " to " + newVersion);
		for (AbstractSQLiteHelperCallbacks each : getSortedCallbacks()) {
			each.onUpgrade(database, oldVersion, newVersion);
		}
	}
}
