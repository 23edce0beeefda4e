package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.fragment.app.g0_2;

import app.util5.AppUtils;

import com.gm.despegar.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Initializes the {@link AppInitializerComponent}s listed in the given metadata.
 *
 * <p>Each component may declare the components it depends on using
 * {@link AppInitializerComponent#dependencies()}. This ensures that
 * dependencies are initialized in the correct order.
 *
 * @see AppInitializerComponent
 */
public final class AppInitializer {

  /**
   * Guards creation of the singleton. The instance field is volatile so the unlocked check sees a
   * fully constructed object.
   */
  public static final Object lock = new Object();
  public static volatile AppInitializer instance;
  public final Context appContext;
  public final HashSet pendingInitializers;
  public final HashMap initialized;

  /**
   * Provides a shared instance of {@link AppInitializer}.
   *
   * @param context The context whose application context is used.
   */
  public static AppInitializer getInstance(Context context) {
    if (instance == null) {
      // Multi-thread safe singleton pattern w/ double checked locking.
      synchronized (lock) {
        if (instance == null) {
          instance = new AppInitializer(context);
        }
      }
    }
    return instance;
  }

  public AppInitializer(Context context) {
    // Only the application context is kept, so the singleton never holds an Activity.
    appContext = context.getApplicationContext();
    pendingInitializers = new HashSet<>();
    initialized = new HashMap<>();
  }

  /**
   * Discovers the initializer classes listed in the metadata and initializes them.
   *
   * @param metadata Metadata representing {@link Bundle} with a key and a value pair.
   */
  public final void discoverInitializers(Bundle metadata) {
    // Only metadata entries whose value equals this string count. The key is the class name, and
    // classes that are not AppInitializerComponents are skipped without error.
    String startup = appContext.getString(R.string.androidx_startup);
    if (metadata != null) {
      try {
        // One set is shared across the whole discovery, so a cycle through any chain is detected.
        HashSet initializing = new HashSet<>();
        for (String key : metadata.keySet()) {
          String value = metadata.getString(key, null);
          if (startup.equals(value)) {
            Class<?> clazz = Class.forName(key);
            if (AppInitializerComponent.class.isAssignableFrom(clazz)) {
              pendingInitializers.add(clazz);
            }
          }
        }
        // HashSet order does not matter: dependencies are created first, and any component already
        // created is returned from the cache.
        for (Class clazz : (HashSet<Class>) pendingInitializers) {
          // Will throw if there are cycles.
          initializeComponent(clazz, initializing);
        }
      } catch (ClassNotFoundException e) {
        // An unknown class name in the metadata aborts discovery.
        throw new g0_2(e);
      }
    }
  }

  /**
   * Creates the component after its dependencies and caches the result in initialized. A later
   * request returns the cached object.
   */
  public final Object initializeComponent(Class component, HashSet initializing) {
    Object result;
    HashMap iNitialized = initialized;
    boolean traceEnabled = AppUtils.isTraceEnabled();
    try {
      if (traceEnabled) {
        Trace.beginSection(component.getSimpleName());
      }
      // A component still in the set was reached again through its own dependency chain.
      if (initializing.contains(component)) {
        throw new IllegalStateException(
            String.format("Cannot initialize %s. Cycle detected.", component.getName())
        );
      }

      if (!iNitialized.containsKey(component)) {
        initializing.add(component);

        try {
          // Requires a no-argument constructor. Failures here, in dependencies or in create are
          // rethrown wrapped, including a cycle detected in a nested call.
          Constructor _cons = (component.getDeclaredConstructor());
          AppInitializerComponent instance = (AppInitializerComponent) (_cons.newInstance());

          List prioritizedParams = (instance.dependencies());

          if (!prioritizedParams.isEmpty()) {
            Iterator itr = (prioritizedParams.iterator());

            while (itr.hasNext()) {
              Class dependency = (Class) itr.next();
              if (!iNitialized.containsKey(dependency)) {
                initializeComponent(dependency, initializing);
              }
            }

          }

          result = (instance.create(appContext));
          // The component leaves the in-progress set only after create succeeds.
          initializing.remove(component);
          iNitialized.put(component, result);
        } catch (Throwable throwable) {
          throw new g0_2(throwable);
        }
      } else {
        result = iNitialized.get(component);
      }
    } finally {
      Trace.endSection();
    }
    return result;
  }
}
