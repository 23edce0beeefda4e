package app.support3

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The user's country: the SIM's country, else the network's, else the device locale's, else the
 * given default (upper-case ISO code, e.g. "AR").
 */
object CountryResolver {
    fun resolveCountryCode(context: Context, defaultCountryCode: String): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val country = telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country.takeIf { it.isNotEmpty() }
            ?: defaultCountryCode
        return country.uppercase(Locale.ROOT)
    }
}
