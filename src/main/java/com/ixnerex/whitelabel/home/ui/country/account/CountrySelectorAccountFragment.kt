package com.ixnerex.whitelabel.home.ui.country.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.BaseApplication
import app.countryselector2.CountryItemDelegate
import countryselector.CountryRepository
import dependencies.OnboardingDependencies

/**
 * The account's country selector: the countries of the onboarding's selector (remote config
 * AND_COUNTRY_SELECTOR_LIST) as flag rows; a tapped row hands its code to [eventDelegate], then
 * the selector closes.
 */
class CountrySelectorAccountFragment : Fragment() {

    fun interface EventDelegate {
        fun onFlagSelected(code: String)
    }

    /** By default the site country changes and the bus's GENERAL listeners (the account screen) are told. */
    var eventDelegate: EventDelegate? = EventDelegate { code ->
        BaseApplication.instance.settings.changeCountry(code, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val repository: CountryRepository = OnboardingDependencies(BaseApplication.instance)
        val countries = repository.getCountries()
        val rows = CountryItemDelegate(requireContext(), this)
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = countries.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = rows.createViewHolder(parent.context, parent)
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                    rows.bindViewHolder(countries[position], holder)
            }
        }
    }

    /** Closes the selector: off its host's back stack, or the whole host when it shows only the selector. */
    fun endContentSection() {
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack() else activity?.finish()
    }
}
