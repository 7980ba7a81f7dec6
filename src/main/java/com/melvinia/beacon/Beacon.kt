/*
 * Stores what the host app sets (help desk id, user, config overrides, push token) in
 * BeaconDatastore, which each call resolves from Koin. init must run first, because it starts that
 * Koin. The log flag is kept only in memory.
 */
package com.melvinia.beacon

import android.content.Context
import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.BeaconUser
import com.melvinia.beacon.internal.data.repository.MessagingRepository
import di.BeaconKoin
import di.KoinAware
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.get
import timber.log.Timber

/**
 * Public entry of the help library for the host app. init names the help desk (its beacon id) and
 * starts the library's own Koin; identify and addAttributeWithKey say who the user is: the help home
 * sends them to the help desk (identifyCustomer) when it opens.
 */
object Beacon : KoinAware {

    private var logs = false

    @JvmStatic
    fun init(context: Context, beaconId: String) {
        BeaconKoin.start(context)
        datastore().beaconId = beaconId
    }

    @JvmStatic
    fun identify(email: String, name: String?) {
        val current = datastore().user
        // Email and name are replaced; attributes already stored are kept.
        datastore().user = BeaconUser(email = email, name = name, attributes = current?.attributes.orEmpty())
    }

    @JvmStatic
    fun addAttributeWithKey(key: String, value: String) {
        // Ignored until identify has stored a user. A repeated key replaces its value: plan=a then
        // plan=b leaves plan=b.
        val current = datastore().user ?: return
        datastore().user = current.copy(attributes = current.attributes + (key to value))
    }

    @JvmStatic
    fun setConfigOverrides(overrides: BeaconConfigOverrides) {
        datastore().overrides = overrides
    }

    @JvmStatic
    fun setFirebaseCloudMessagingToken(token: String) {
        datastore().pushToken = token
        // Registration runs off the main thread and is not retried. A failure is only logged, and
        // the token stays stored.
        GlobalScope.launch(Dispatchers.IO) {
            runCatching { get<MessagingRepository>().registerPushToken() }.onFailure { Timber.w(it, "Push token not registered") }
        }
    }

    /** Forgets the user (on the host app's sign-out). */
    @JvmStatic
    fun logout() {
        // Clears email, name and attributes; the device id and drafts stay.
        datastore().user = null
    }

    @JvmStatic
    fun setLogsEnabled(enabled: Boolean) {
        logs = enabled
    }

    @JvmStatic
    fun logsEnabled(): Boolean = logs

    private fun datastore(): BeaconDatastore = get()
}
