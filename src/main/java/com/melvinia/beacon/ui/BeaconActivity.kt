/*
 * Entry points the host app calls to start the help UI. Both paths first read the stored signature
 * from the library's own Koin container, so BeaconKoin.start must have run before either is
 * called. A search goes straight to the home screen with its term as an extra, and every other
 * screen goes through the custom navigation screen with a BeaconScreenSelector.
 */
package com.melvinia.beacon.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.internal.presentation.ui.home.HomeActivity
import com.melvinia.beacon.internal.presentation.ui.navigate.CustomNavigateActivity
import com.melvinia.beacon.model.BeaconScreens
import di.KoinAware
import org.koin.core.component.get

/** Opens the help screens from the host app: the help home, or one chosen screen. */
class BeaconActivity {

    companion object : KoinAware {
        const val KEY_SIGNATURE = "com.melvinia.beacon.KEY_SIGNATURE"
        const val BEACON_SCREEN_KEY = "com.melvinia.beacon.BEACON_SCREEN_KEY"

        @JvmStatic
        fun open(context: Context) {
            context.startActivity(HomeActivity.createIntent(context, signature()).newTaskOutsideActivity(context))
        }

        /** Opens one screen (an article by id, a search by its term, the chat, the contact form, previous messages). */
        @JvmStatic
        fun open(context: Context, screen: BeaconScreens, args: List<String>) {
            val selector = BeaconScreenSelector(screen, args)
            // A search takes its term from args[0], so args must hold at least one item for this
            // screen.
            if (screen == BeaconScreens.SEARCH_SCREEN) {
                context.startActivity(HomeActivity.createIntent(context, signature()).putExtra("SEARCH_TERM", args[0]).newTaskOutsideActivity(context))
            } else {
                CustomNavigateActivity.open(context, signature().orEmpty(), selector)
            }
        }

        /**
         * An empty stored signature becomes null, so the home intent carries none, while the
         * navigation path turns it back into an empty string with orEmpty.
         */
        private fun signature(): String? = get<BeaconDatastore>().signature.ifEmpty { null }

        /**
         * Starting an activity from a context that is not an Activity, such as the application
         * context, needs NEW_TASK; an Activity context keeps the current task.
         */
        private fun Intent.newTaskOutsideActivity(context: Context) =
            apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    }
}
