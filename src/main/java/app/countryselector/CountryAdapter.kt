/*
 * Android list adapter showing each country's name and a flag drawable found by name from its
 * country code, or a default flag when none exists.
 */
package app.countryselector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import app.core2.BaseApplication
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import com.gm.despegar.R
import java.util.Locale

class CountryAdapter : BaseAdapter() {

    /**
     * Must be set before use, because getCount, getItem and getView all read it and throw if it is
     * unassigned.
     */
    lateinit var countries: ArrayList<Country>

    override fun getItem(position: Int): Any {
        return countries[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView

        if (view == null) {
            // A new row is inflated only when no recycled view is given.
            view = LayoutInflater.from(parent.context).inflate(R.layout.wl_sp_adapter_country_item, null)
        }

        val country = countries[position]

        val tvCountryName = view!!.findViewById<AppCompatTextView>(R.id.tv_country)!!
        tvCountryName.text = country.name

        val ivFlag = view.findViewById<AppCompatImageView>(R.id.iv_flag)!!
        // A null code throws here; codes are lowercased with the root locale, so "AR" becomes
        // flag_ar.
        val flagKey = "flag_" + country.code!!.lowercase(Locale.ROOT)
        // The drawable searched for is app_ plus the key, e.g. app_flag_ar; a result of 0 means
        // none exists.
        val flagId = parent.context.resources.getIdentifier("app_" + flagKey.removeSuffix(".png"), "drawable", parent.context.packageName)
        val resources = parent.resources
        // A missing flag is reported as an exception, while the row still shows the default flag.
        if (flagId == 0) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("No flag for $flagKey"))
            ivFlag.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.flag_default, null))
        } else {
            ivFlag.setImageDrawable(ResourcesCompat.getDrawable(resources, flagId, null))
        }

        return view
    }

    override fun getCount(): Int {
        return countries.size
    }
}
