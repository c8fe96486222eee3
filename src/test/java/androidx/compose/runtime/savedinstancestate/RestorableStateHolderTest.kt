/*
 * Checks that a restorable state holder keeps each key's saveable state apart, and that it brings
 * that state back after the parent registry is saved and rebuilt. A composition with no real nodes
 * shows the current screen key through the holder. Inside it, rememberSaveable records the screen
 * and a creation count. A frame clock driven by hand makes each screen switch recompose at a known
 * point. The test switches A, B, A in one composition, then saves the parent, disposes it and
 * composes again from the saved values with the key already set to B.
 */
package androidx.compose.runtime.savedinstancestate

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalRestorableStateHolder::class)
@RunWith(RobolectricTestRunner::class)
class RestorableStateHolderTest {

    /**
     * Takes every node operation and does nothing, since the test reads only remembered values and
     * never a node tree.
     */
    private object NoNodes : AbstractApplier<Unit>(Unit) {
        override fun insertTopDown(index: Int, instance: Unit) = Unit
        override fun insertBottomUp(index: Int, instance: Unit) = Unit
        override fun remove(index: Int, count: Int) = Unit
        override fun move(from: Int, to: Int, count: Int) = Unit
        override fun onClear() = Unit
    }

    @Test
    fun keyedStateComesBackWithItsKeyAndSurvivesTheParentRegistry() = runBlocking {
        val clock = BroadcastFrameClock()
        val recomposer = Recomposer(coroutineContext + clock)
        // The recomposer runs on this clock, so it applies frames only when sendFrame is called.
        launch(clock) { recomposer.runRecomposeAndApplyChanges() }
        // Counts how often rememberSaveable's initializer has run; each new number means a value
        // was created rather than restored.
        var created = 0
        var screen by mutableStateOf("A")
        var shown = ""

        /** Shows the current screen through a holder whose own state lives in parent. */
        fun compose(parent: SaveableStateRegistry) = Composition(NoNodes, recomposer).apply {
            setContent {
                CompositionLocalProvider(LocalSaveableStateRegistry provides parent) {
                    val holder = rememberRestorableStateHolder<String>()
                    holder.RestorableProvider(screen) {
                        // First showing A gives "A1", then B gives "B2"; going back to A must
                        // restore "A1" rather than make "A3".
                        shown = rememberSaveable { "$screen${++created}" }
                    }
                }
            }
        }

        suspend fun show(next: String) {
            screen = next
            // A write to screen reaches the recomposer only after apply notifications; the yields
            // let it schedule and then finish the frame before the caller asserts.
            Snapshot.sendApplyNotifications()
            repeat(3) { yield() }
            clock.sendFrame(0L)
            repeat(3) { yield() }
        }

        // No restored values, and every value is accepted as saveable.
        val parent = SaveableStateRegistry(null) { true }
        val first = compose(parent)
        assertEquals("A1", shown)
        show("B")
        assertEquals("B2", shown)
        show("A")
        assertEquals("A1", shown)

        // The test expects this map to hold B's state as well, though only A is on screen when it
        // is taken.
        val saved = parent.performSave()
        first.dispose()
        screen = "B"
        // created is still 2, so a fresh value would read "B3"; "B2" can only come from the saved
        // map. The first composition is enough, so it is disposed at once.
        compose(SaveableStateRegistry(saved) { true }).dispose()
        assertEquals("B2", shown)
        recomposer.cancel()
    }
}
