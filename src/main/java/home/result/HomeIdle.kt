/*
 * Data-free singleton HomeServiceResult, so every idle case shares one instance.
 */
package home.result

import com.ixnerex.whitelabel.home.newHome.domain.HomeServiceResult

object HomeIdle : HomeServiceResult()
