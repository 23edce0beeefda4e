/*
 * Defines the "Country" row type for a RecyclerView list. createViewHolder inflates the row,
 * checks that its name and flag views exist, and wraps them in a ContentBinding. bindViewHolder
 * fills in the name and looks up the flag drawable by resource name. A tap on the row reports the
 * country code to the fragment's event delegate and then closes the content section.
 */
package app.countryselector2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.core2.BaseApplication
import com.ixnerex.whitelabel.home.ui.country.account.CountrySelectorAccountFragment
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import com.gm.despegar.R
import adapter.ListItem
import listitems.ListItemType
import viewbinding.ContentBinding
import java.util.Locale

class CountryItemDelegate(
    val context: Context,
    private val fragment : CountrySelectorAccountFragment
) : ListItemType() {

    override fun getItemType(): String {
        return "Country"
    }

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // The inflated root must be a LinearLayout, or the cast on the next line throws.
        val view = LayoutInflater.from(context).inflate(R.layout.wl_adapter_country_item, parent, false)
        val layout = view as LinearLayout
        // missingId follows which lookup failed, so the exception below names the first missing
        // view.
        var missingId = R.id.countryName
        val countryName = ViewBindings.findChildViewById<TextView>(view, R.id.countryName)
        if (countryName != null) {
            missingId = R.id.flag
            val flag = ViewBindings.findChildViewById<ImageView>(view, R.id.flag)
            if (flag != null) {
                // bindViewHolder casts topSubmitButton, topErrorImage and topMessage back to LinearLayout,
                // TextView and ImageView, so these arguments must stay in step.
                return BindingViewHolder(ContentBinding(layout, layout, countryName, flag, 5))
            }
        }
        // This is reached only when countryName or flag is absent from the layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bindViewHolder(
        data: ListItem,
        holder: RecyclerView.ViewHolder
    ) {
        // Items of any other ListItem type throw a ClassCastException here.
        val country = data as Country
        val binding = (holder as BindingViewHolder).binding
        (binding.topErrorImage as TextView).text = country.name
        val primaryView: ImageView?
        primaryView = binding.topMessage as ImageView
        // For example, code "AR" resolves the drawable name "app_flag_ar". The ".png" suffix is
        // removed only when the code itself ends with it.
        var idDrawableImg =
            context.resources.getIdentifier("app_" + ("flag_" + country.code.lowercase(Locale.ROOT)).removeSuffix(".png"), "drawable", context.getPackageName())
        // getIdentifier returns 0 when no drawable has that name. In that case the default flag is
        // shown and the gap is reported.
        if (idDrawableImg == 0) {
            idDrawableImg = R.drawable.flag_default
            BaseApplication.instance.getSettings().exceptionTracker
                .trackException(Exception("No flag for flag_" + country.code.lowercase(Locale.ROOT)))
        }

        primaryView.setImageDrawable(
            ResourcesCompat.getDrawable(context.resources, idDrawableImg, null))
        // topSubmitButton holds the root LinearLayout, so the whole row responds to taps.
        val textCountry = (binding.topSubmitButton as LinearLayout)

        textCountry.setOnClickListener {

            //SELECTOR TO COUNTRY
            fragment.eventDelegate?.onFlagSelected(country.code)
            // This runs even when eventDelegate is null and the selection is skipped.
            fragment.endContentSection()
        }
    }

}
