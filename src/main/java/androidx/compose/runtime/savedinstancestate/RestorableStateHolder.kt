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
