// Stand-in for the Google Mobile Ads SDK, which is not served here and whose ad services are not
// rebuilt: only what MainActivity calls. Initialization loads nothing and completes at once.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {

    fun interface OnInitializationCompleteListener {
        fun onInitializationComplete()
    }

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete()
    }
}
