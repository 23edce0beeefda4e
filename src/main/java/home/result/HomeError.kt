/*
 * Data-free singleton HomeServiceResult, so every error case shares one instance.
 */
package home.result

import com.ixnerex.whitelabel.home.newHome.domain.HomeServiceResult

object HomeError : HomeServiceResult()
