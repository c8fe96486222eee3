package androidx.compose.runtime.savedinstancestate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Creates and remembers a [RestorableStateHolder] whose own state is saved with
 * [rememberSaveable] and whose parent registry is the current
 * [LocalSaveableStateRegistry].
 */
@ExperimentalRestorableStateHolder
@Composable
fun <T> rememberRestorableStateHolder(): RestorableStateHolder<T> {
    // On recreation the Saver restores the holder's saved states. init runs only when nothing was
    // restored.
    val impl = rememberSaveable(
        saver = RestorableStateHolderImpl.Saver(),
        init = { RestorableStateHolderImpl<T>() }
    )
    // update saved state registry every time to be a child of the current LocalSaveableStateRegistry
    impl.parentSavedStateRegistry = LocalSaveableStateRegistry.current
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
