package app.viewholder

import app.dispatch4.MultiTypeHandler

/**
 * Every invoke builds a new SandboxViewModel with a fresh MultiTypeHandler, so no instance is
 * shared.
 */
object ViewModelFactory : () -> SandboxViewModel {
    override fun invoke(): SandboxViewModel {
        return SandboxViewModel(MultiTypeHandler(15))
    }
}
