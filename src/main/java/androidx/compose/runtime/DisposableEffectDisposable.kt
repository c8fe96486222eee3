package androidx.compose.runtime

/** The runtime's [DisposableEffectResult] under the name that RegistryHolderDisposable implements. */
typealias DisposableEffectDisposable = DisposableEffectResult
