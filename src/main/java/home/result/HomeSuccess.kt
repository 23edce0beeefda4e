package home.result

import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.domain.HomeServiceResult

/**
 * Represents the success result of the home
 * @param data the home domain information
 */
data class HomeSuccess(val data: HomeDomainModel): HomeServiceResult() {
    override fun toString(): String = "Success(data=$data)"
}
