package androidx.compose.runtime.savedinstancestate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

// The names these files use for what the current runtime calls otherwise.

/** The runtime's [rememberSaveable]. */
@Composable
fun <T : Any> rememberSavedInstanceState(saver: Saver<T, out Any>, init: () -> T): T =
    rememberSaveable(saver = saver, init = init)

/** The runtime's [LocalSaveableStateRegistry]. */
val AmbientUiSavedStateRegistry get() = LocalSaveableStateRegistry
