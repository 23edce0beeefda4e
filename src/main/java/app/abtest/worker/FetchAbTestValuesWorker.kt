/*
 * Runs as a background work body that builds a language-country key, passes it to the A/B test
 * provider's refreshIfExpired and always reports success. The country comes from the site config
 * when set, else from the remote-config country list matched against the resolver's answer, else
 * from the resolver with "US" as default.
 */
package app.abtest.worker

import androidx.work.ListenableWorker
import app.abtest.AbTestLogger
import app.core2.BaseApplication
import app.injection.AbTestingManager
import app.support3.CountryResolver
import app.support3.TypedRemoteConfig
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

val fetchAbTestValuesWork: suspend CoroutineScope.() -> ListenableWorker.Result = {
	val context = BaseApplication.instance.applicationContext
	val countryList = TypedRemoteConfig.getObjectList(Country::class.java, "AND_COUNTRY_SELECTOR_LIST", true)
	val countryCode = if (countryList.isNotEmpty()) {
		val firstOfListCountry = countryList.first().code
		// The list's first code is both the resolver's default and the fallback when no listed
		// country matches its answer.
		val defaultCountryCode = CountryResolver.resolveCountryCode(context, firstOfListCountry)
		countryList.find { c ->
			c.code.equals(defaultCountryCode, ignoreCase = true)
		}?.code ?: firstOfListCountry
	} else {
		CountryResolver.resolveCountryCode(context, "US")
	}
	val abTestProvider = AbTestingManager
	val userLocaleId = BaseApplication.instance.getSettings().siteConfig
	val validatedCountryCode = userLocaleId.countryCode ?: countryCode
	val language = userLocaleId.languageCode.lowercase(Locale.ROOT)
	AbTestLogger.log("fetchAbTestValues() called with: countryCode = $validatedCountryCode, language = $language")
	abTestProvider.abTestProvider.refreshIfExpired("$language-${validatedCountryCode.uppercase(Locale.ROOT)}")
	AbTestLogger.log("AbTestWorker doWork() called")
	ListenableWorker.Result.success()
}
