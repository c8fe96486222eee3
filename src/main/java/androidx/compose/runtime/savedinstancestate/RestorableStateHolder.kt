package androidx.compose.runtime.savedinstancestate

import androidx.compose.runtime.Composable

/**
 * Creates and remembers a [RestorableStateHolder] whose own state is saved with
 * [rememberSavedInstanceState] and whose parent registry is the current
 * [AmbientUiSavedStateRegistry].
 */
@ExperimentalRestorableStateHolder
@Composable
fun <T> rememberRestorableStateHolder(): RestorableStateHolder<T> {
    // On recreation the Saver restores the holder's saved states. init runs only when nothing was
    // restored.
    val impl = rememberSavedInstanceState(
        saver = RestorableStateHolderImpl.Saver(),
        init = { RestorableStateHolderImpl<T>() }
    )
    // update saved state registry every time to be a child of the one we've got from the ambient
    impl.parentSavedStateRegistry = AmbientUiSavedStateRegistry.current
    return impl
}

@RequiresOptIn("The restorable state holder is experimental.")
annotation class ExperimentalRestorableStateHolder

/** Keeps the saved state of keyed content while it is out of the composition. */
interface RestorableStateHolder<T> {
    /** Shows content under key; its saved state comes back when the key returns. */
    @Composable
    fun RestorableProvider(key: T, content: @Composable () -> Unit)
}
