/*
 * Backs the library's settings with one SharedPreferences file. Each property reads or writes its
 * own key on every access, and writes go through apply, which saves asynchronously. Config
 * overrides, the loaded config and the timeline live only in this object and are lost with it.
 */
package com.melvinia.beacon

import android.content.Context
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.model.BeaconConfigOverrides
import com.melvinia.beacon.model.BeaconUser
import okhttp3.Credentials
import org.json.JSONObject
import java.util.UUID

/**
 * What the help library keeps on the device (its own preferences file): the help desk id, this
 * device's id, the identified user with their attributes, reply drafts and the push token; in memory
 * the config last loaded and the timeline of this visit.
 */
class BeaconDatastore(context: Context) {

    /**
     * MODE_PRIVATE keeps the file to this app.
     */
    private val prefs = context.getSharedPreferences("hs_beacon", Context.MODE_PRIVATE)

    var beaconId: String
        get() = prefs.getString(KEY_BEACON_ID, "").orEmpty()
        set(value) = prefs.edit().putString(KEY_BEACON_ID, value).apply()

    /** A random id made once per installation. */
    val deviceId: String
        get() = prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            // Written on the first read, so later reads return the same id.
            prefs.edit().putString(KEY_DEVICE_ID, it).apply()
        }

    var user: BeaconUser?
        get() {
            // The email decides whether a user exists: no email means no user, whatever else is
            // stored.
            val email = prefs.getString(KEY_EMAIL, null) ?: return null
            // Attributes are stored as a JSON object of strings; for example, {"plan":"pro"}
            // becomes plan to pro.
            val attributes = JSONObject(prefs.getString(KEY_ATTRIBUTES, "{}")!!)
            return BeaconUser(
                email = email,
                name = prefs.getString(KEY_NAME, null),
                attributes = attributes.keys().asSequence().associateWith { attributes.getString(it) }
            )
        }
        set(value) {
            // Setting null writes null for each key, which SharedPreferences treats as removing
            // the key, so the getter then returns null.
            prefs.edit()
                .putString(KEY_EMAIL, value?.email)
                .putString(KEY_NAME, value?.name)
                .putString(KEY_ATTRIBUTES, JSONObject(value?.attributes.orEmpty()).toString())
                .apply()
        }

    val email: String get() = user?.email.orEmpty()

    fun getName(): String? = user?.name

    fun userHasEmail(): Boolean = email.isNotEmpty()

    /** The help desk knows the customer by their email; the device id tells this device apart. */
    fun authorization(): String = Credentials.basic(email, deviceId)

    var signature: String
        get() = prefs.getString(KEY_SIGNATURE, "").orEmpty()
        set(value) = prefs.edit().putString(KEY_SIGNATURE, value).apply()

    var pushToken: String
        get() = prefs.getString(KEY_PUSH_TOKEN, "").orEmpty()
        set(value) = prefs.edit().putString(KEY_PUSH_TOKEN, value).apply()

    /**
     * Each conversation has its own key; for example, conversation 42 uses draft.42.
     */
    fun draft(conversationId: String): String = prefs.getString(KEY_DRAFT + conversationId, "").orEmpty()

    fun saveDraft(conversationId: String, text: String) =
        prefs.edit().putString(KEY_DRAFT + conversationId, text).apply()

    /**
     * In memory only; a new datastore starts with default overrides.
     */
    var overrides: BeaconConfigOverrides = BeaconConfigOverrides()

    internal var config: BeaconConfigApi? = null

    /**
     * Starts empty with each datastore.
     */
    internal val timeline: MutableList<TimelineEvent> = mutableListOf()

    private companion object {
        const val KEY_BEACON_ID = "beaconId"
        const val KEY_DEVICE_ID = "deviceId"
        const val KEY_EMAIL = "email"
        const val KEY_NAME = "name"
        const val KEY_ATTRIBUTES = "attributes"
        const val KEY_SIGNATURE = "signature"
        const val KEY_PUSH_TOKEN = "pushToken"
        const val KEY_DRAFT = "draft."
    }
}
