package compose.relocation

import j1.q_2

/**
 * Node that keeps itself registered in its [registry]: [y0] registers it again, [z0] removes it.
 */
internal class BringIntoViewRequesterNode :
    q_2() {

    var registry: BringIntoViewRequesterRegistry? = null

    override fun v0(): Boolean {
        return false
    }

    override fun y0() {
        // Remove first so the node is held only once
        registry?.requesters?.n(this)
        // Without the removal above, calling y0 twice would add the node twice.
        updateRegistry()
    }

    override fun z0() {
        // Only removes; with a null registry both y0 and z0 do nothing.
        registry?.requesters?.n(this)
    }

    private fun updateRegistry() {
        registry?.requesters?.b(this)
    }
}
