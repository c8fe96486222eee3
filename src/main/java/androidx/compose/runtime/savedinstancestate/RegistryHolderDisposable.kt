package androidx.compose.runtime.savedinstancestate

import androidx.compose.runtime.DisposableEffectResult

class RegistryHolderDisposable(
    private val registryHolder: RestorableStateHolderImpl.RegistryHolder,
    private val impl: RestorableStateHolderImpl<*>,
    private val key: Any
) : DisposableEffectResult {
    // Saves before removing, so the content's last state stays in savedStates after its holder is
    // dropped.
    override fun dispose() {
        // store the last saved state of the disposable content
        registryHolder.saveTo(impl.savedStates)
        // ...and don't hold it in our impl
        impl.registryHolders.remove(key)
    }
}
