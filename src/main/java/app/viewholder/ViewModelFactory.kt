package app.viewholder

import app.debug.webview.DebugHeaderStore

/**
 * Every invoke builds a new SandboxViewModel with a fresh DebugHeaderStore, so no instance is
 * shared.
 */
object ViewModelFactory : () -> SandboxViewModel {
    override fun invoke(): SandboxViewModel {
        return SandboxViewModel(DebugHeaderStore())
    }
}
