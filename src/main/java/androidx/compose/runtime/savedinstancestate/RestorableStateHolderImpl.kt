package androidx.compose.runtime.savedinstancestate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver

/**
 * Gives the content under each key its own registry. Content that leaves the composition keeps
 * its saved state here until the same key comes back.
 */
class RestorableStateHolderImpl<T>(
    internal val savedStates: MutableMap<Any, Map<String, List<Any?>>> = mutableMapOf()
) : RestorableStateHolder<T> {

    internal val registryHolders = mutableMapOf<Any, RegistryHolder>()

    var parentSavedStateRegistry: SaveableStateRegistry? = null

    @Composable
    override fun RestorableProvider(key: T, content: @Composable () -> Unit) {
        key(key) {
            val registryHolder = remember { RegistryHolder(key as Any, this) }
            CompositionLocalProvider(LocalSaveableStateRegistry provides registryHolder.registry, content = content)
            DisposableEffect(Unit) {
                savedStates -= registryHolder.key
                registryHolders[registryHolder.key] = registryHolder
                RegistryHolderDisposable(registryHolder, this@RestorableStateHolderImpl, registryHolder.key)
            }
        }
    }

    private fun saveAll(): Map<Any, Map<String, List<Any?>>> {
        val states = savedStates.toMutableMap()
        registryHolders.values.forEach { it.saveTo(states) }
        return states
    }

    /** The registry of one key's content, restored from what was saved under that key. */
    class RegistryHolder(val key: Any, holder: RestorableStateHolderImpl<*>) {
        val registry = SaveableStateRegistry(holder.savedStates[key]) {
            holder.parentSavedStateRegistry?.canBeSaved(it) ?: true
        }

        fun saveTo(map: MutableMap<Any, Map<String, List<Any?>>>) {
            val state = registry.performSave()
            if (state.isEmpty()) map -= key else map[key] = state
        }
    }

    companion object {
        /** Saves the states of every key, shown or not, and restores them into a new holder. */
        fun <T> Saver(): Saver<RestorableStateHolderImpl<T>, *> = Saver(
            save = { it.saveAll() },
            restore = { RestorableStateHolderImpl(it.toMutableMap()) }
        )
    }
}
