/*
 * Keeps A/B test values as one JSON string in SharedPreferences under AB_TEST_KEY. saveAbData
 * wraps the value map and refresh time in AbStorageData, serializes it with a plain Gson and
 * applies the write. loadAbData reads the string back and parses it with the Gson from
 * GsonProvider. preferences must be assigned before either call.
 */
package app.ab.storage;

import android.content.SharedPreferences;

import app.abtest.AbTestLogger;
import app.serialization.GsonProvider;

import com.ixnerex.whitelabel.commons.ab.storage.AbStorageData;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;

public final class AbTestStorage {

  /**
   * While this is null, loadAbData returns null and saveAbData writes nothing but still logs the
   * JSON.
   */
  public SharedPreferences preferences;

  public final AbStorageData loadAbData() {
    String abStorageDataString =
        preferences != null ? preferences.getString("AB_TEST_KEY", null) : null;

    if (abStorageDataString != null) {
      AbTestLogger.log("GET AbTestStorage ab sync values ::  " + abStorageDataString);

      Type type = new AbStorageDataToken().getType();
      AbStorageData abStorageData =
          (AbStorageData)
              GsonInstrumentation.fromJson(GsonProvider.INSTANCE.createGson(), abStorageDataString, type);
      AbTestLogger.log("GET AbTestStorage ab sync values ::  " + abStorageData);
      return abStorageData;
    }

    return null;
  }

  public final void saveAbData(Map abValues, Date lastRefresh) {
    if (abValues != null) {
      // The refresh time is stored as epoch milliseconds, so lastRefresh must be non-null whenever
      // abValues is.
      AbStorageData abData = new AbStorageData(abValues, lastRefresh.getTime());
      Gson gson = new Gson();
      String json = GsonInstrumentation.toJson(gson, abData);

      SharedPreferences prefs = preferences;
      if (prefs != null) {
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
          SharedPreferences.Editor result = editor.putString("AB_TEST_KEY", json);
          if (result != null) {
            // apply() queues the write without blocking, so a load right after still sees the
            // in-memory value.
            result.apply();
          }
        }
      }

      AbTestLogger.log("AbTestStorage :: ab values updated " + json);
    }
  }
}
