/*
 * Factory for the "api_call" action type. Each create() call builds a new BoardingPassRepository
 * listener from the owner, keys and response listener this provider holds.
 */
package apicall

import actions.ActionHandlerFactory
import actions.ActionListener
import androidx.lifecycle.u_2
import app.database.migrations.BoardingPassRepository
import responses.ApiCallResponseListener

class ApiCallProvider(
    val owner: u_2?,
    val keys: Set<*>?,
    val apiCallResponseListener: ApiCallResponseListener
) : ActionHandlerFactory {

    override fun create(): ActionListener {
        return BoardingPassRepository(
            owner,
            keys,
            apiCallResponseListener
        )
    }

    override val actionType: String
        get() = "api_call"
}
