/*
 * Holds the country repository and a `completed` flag, starting false, that the preselect job sets
 * to true.
 */
package countryselector

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class CountrySelectorOnBoardingViewModel(
    val countryRepository: CountryRepository
) : ViewModel() {

    val countryFormatter = CountryFormatter
    public val completed = MutableStateFlow(false)
}
