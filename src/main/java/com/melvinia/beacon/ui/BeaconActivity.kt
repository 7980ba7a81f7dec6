package com.melvinia.beacon.ui

import android.content.Context
import android.content.Intent

/**
 * Opens the help screens from the host app. The screens join the build with the rest of the help
 * library (README, "Not built yet"), so the home screen is named here rather than linked.
 */
class BeaconActivity {

    companion object {
        const val KEY_SIGNATURE = "com.melvinia.beacon.KEY_SIGNATURE"
        const val BEACON_SCREEN_KEY = "com.melvinia.beacon.BEACON_SCREEN_KEY"

        @JvmStatic
        fun open(context: Context) {
            val intent = Intent().setClassName(context, "com.melvinia.beacon.internal.presentation.ui.home.HomeActivity")
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
