package com.ixnerex.whitelabel.services.selbetec.storage

import com.ixnerex.whitelabel.commons.domain.userEnvironment.selbetec.model.SelbetecStatus

/**
 * Persists a single SelbetecStatus; neither get nor save takes a key.
 */
interface SelbetecStorage {

    fun getSelbetecStatus(): SelbetecStatus
    fun saveSelbetecStatus(selbetecStatus: SelbetecStatus)

}
