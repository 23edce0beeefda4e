/*
 * Turns remote config entries into typed objects, lists, regexes and ints. Each getter tries the
 * activated Firebase value first through readStringProperty, then the in-app default through
 * readProperty, and returns an empty list, null or a fallback when both are absent or fail. Parse
 * and validation errors are reported with a remote or default label, so a bad remote value falls
 * through to the default instead of propagating. applicationServices and
 * remoteConfigPropertyReader are lateinit and must be assigned before any getter runs.
 */
package app.support3

import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import app.core2.Validatable
import app.serialization.GsonProvider
import app.analytics.AppInitializer
import exceptions.ValidationException
import java.lang.reflect.Type

object TypedRemoteConfig {
  lateinit var applicationServices: AppInitializer
  lateinit var remoteConfigPropertyReader: RemoteConfigPropertyReaderImpl
  var cachedValues: Array<String>? = null

  /** Class-path JSON files with the in-app default values, read in order at start-up. */
  val defaultJsonPaths: List<String> = listOf("remote_config_defaults.json")

  /**
   * Returns an empty list when both sources are absent, fail to parse, fail validation or hold an
   * empty array.
   */
  fun <T> getObjectList(valuesType: Class<T>?, key: String?, forceDefault: Boolean): List<T> {
    try {
      val configRemoteValue = remoteConfigPropertyReader.readStringProperty(key)
      if (configRemoteValue != null) {
        return parseValidatedList(valuesType, configRemoteValue)
      }
    } catch (exception: Exception) {
      logRemoteConfigError(exception, key!!)
    }
    try {
      // forceDefault is passed as shouldLogError, so it only decides whether a missing default
      // gets reported.
      val defaultConfigValue = remoteConfigPropertyReader.readProperty(key, forceDefault)
      if (defaultConfigValue != null) {
        return parseValidatedList(valuesType, defaultConfigValue)
      }
    } catch (exception: Exception) {
      logDefaultConfigError(exception, key!!)
    }
    return ArrayList<T>()
  }

  /**
   * Starts the fetch and leaves the returned Task unobserved, so only exceptions thrown while
   * starting it reach this catch.
   */
  fun fetchRemoteConfig() {
    try {
      applicationServices.firebaseConfig.fetchAndActivate()
    } catch (exception: Exception) {
      applicationServices.exceptionTracker.trackException(exception, message = "Unexpected exception loading remote config")
    }
  }

  /**
   * A value that parses but fails validate() is logged like a parse error and the next source is
   * tried. The result is null when neither source gives a valid object.
   */
  fun <T : Validatable> getValidatedObject(clazz: Class<T>?, key: String?, forceDefault: Boolean): T? {
    try {
      val configRemoteValue = remoteConfigPropertyReader.readStringProperty(key)
      if (configRemoteValue != null) {
        val value = JsonMapper.jsonMapper.readValue(configRemoteValue, clazz)
        value.validate()
        return value
      }
    } catch (exception: Exception) {
      logRemoteConfigError(exception, key!!)
    }
    try {
      val defaultConfigValue = remoteConfigPropertyReader.readProperty(key, forceDefault)
      if (defaultConfigValue != null) {
        val value = JsonMapper.jsonMapper.readValue(defaultConfigValue, clazz)
        value.validate()
        return value
      }
    } catch (exception: Exception) {
      logDefaultConfigError(exception, key!!)
    }
    return null
  }

  fun <T> getObject(valueType: Class<T>, key: String?, forceDefault: Boolean): T? {
    try {
      val configRemoteValue = remoteConfigPropertyReader.readStringProperty(key)
      if (configRemoteValue != null) {
        // GsonProvider.createGson is called for each read, and unlike getValidatedObject the
        // result is not validated.
        return GsonInstrumentation.fromJson(GsonProvider.createGson(), configRemoteValue, valueType)
      }
    } catch (exception: Exception) {
      logRemoteConfigError(exception, key!!)
    }
    try {
      val defaultConfigValue = remoteConfigPropertyReader.readProperty(key, forceDefault)
      if (defaultConfigValue != null) {
        return GsonInstrumentation.fromJson(GsonProvider.createGson(), defaultConfigValue, valueType)
      }
    } catch (exception: Exception) {
      logDefaultConfigError(exception, key!!)
    }
    return null
  }

  /**
   * type is the full generic type to parse into, and the result is returned as List<*>.
   */
  fun getList(key: String?, type: Type, forceDefault: Boolean): List<*>? {
    try {
      val configRemoteValue = remoteConfigPropertyReader.readStringProperty(key)
      if (configRemoteValue != null) {
        return GsonInstrumentation.fromJson<List<*>>(GsonProvider.createGson(), configRemoteValue, type)
      }
    } catch (exception: Exception) {
      logRemoteConfigError(exception, key!!)
    }
    try {
      val defaultConfigValue = remoteConfigPropertyReader.readProperty(key, forceDefault)
      if (defaultConfigValue != null) {
        return GsonInstrumentation.fromJson<List<*>>(GsonProvider.createGson(), defaultConfigValue, type)
      }
    } catch (exception: Exception) {
      logDefaultConfigError(exception, key!!)
    }
    return null
  }

  /**
   * Expects a JSON array of strings such as ["ar","br"]. A blank or missing property gives null,
   * and malformed JSON is reported and also gives null.
   */
  fun getLoyaltyEnabledCountries(shouldLogError: Boolean): List<String>? {
    var enabledCountries: List<String>? = null
    try {
      val property = getRawProperty("AND_LOYALTY_ENABLED_COUNTRIES", shouldLogError)
      if (property != null && !property.isBlank()) {
        enabledCountries = JsonMapper.jsonMapper.readerForListOf(String::class.java).readValue(property)
      }
    } catch (exception: Exception) {
      applicationServices.exceptionTracker.trackException(exception, message = "Invalid config property " + "AND_LOYALTY_ENABLED_COUNTRIES")
    }
    return enabledCountries
  }

  /**
   * A missing, blank or uncompilable pattern falls back to the built-in pattern, and only an
   * uncompilable one is reported.
   */
  fun getRegexProperty(key: String?): Regex {
    try {
      val regEx = getRawProperty(key, false)
      if (regEx != null && !regEx.isBlank()) {
        return Regex(regEx)
      }
    } catch (exception: Exception) {
      applicationServices.exceptionTracker.trackException(exception, message = "Invalid config property $key")
    }
    return Regex("(/(me/)?(pasaporte|passaporte)(/.*)?)|(/(vincular-tarjeta-example|vincular-meu-cartao)(/.*)?)|(/(cartao)(/.*)?)")
  }

  /**
   * Returns the raw string without parsing, so each caller decides how to read it.
   */
  fun getRawProperty(key: String?, forceDefaultValue: Boolean): String? {
    val configRemoteValue = remoteConfigPropertyReader.readStringProperty(key)
    if (configRemoteValue != null) {
      return configRemoteValue
    }
    val defaultConfigValue = remoteConfigPropertyReader.readProperty(key, forceDefaultValue)
    if (defaultConfigValue != null) {
      return defaultConfigValue
    }
    return null
  }

  /**
   * replace is returned when the property is missing or not a plain integer: "12" gives 12, while
   * " 12" or "1.5" is reported and gives replace.
   */
  fun getInt(replace: Int, key: String?): Int {
    val string = getRawProperty(key, false)
    if (string != null) {
      try {
        return Integer.parseInt(string)
      } catch (e: Exception) {
        applicationServices.exceptionTracker.trackException(e, message = "property $key is not a number")
      }
    }
    return replace
  }

  fun logDefaultConfigError(exception: Exception, key: String) {
    applicationServices.exceptionTracker.trackException(exception, message = "Invalid default config property $key")
  }

  fun logRemoteConfigError(exception: Exception, key: String) {
    applicationServices.exceptionTracker.trackException(exception, message = "Invalid remote config property $key")
  }

  /**
   * Every element must implement Validatable or the cast throws. An empty array such as [] throws
   * ValidationException, which the callers log and treat as absent.
   */
  fun <T> parseValidatedList(valuesType: Class<T>?, configRemoteValue: String?): List<T> {
    val readerForListOf: List<T> = JsonMapper.jsonMapper.readerForListOf(valuesType).readValue<List<T>>(configRemoteValue)
    for (value in (readerForListOf as List<*>)) (value as Validatable).validate()
    if ((readerForListOf as List<*>).isEmpty()) {
      throw ValidationException("Empty List")
    }
    return readerForListOf
  }
}
