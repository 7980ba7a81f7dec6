package com.melvinia.beacon

import com.melvinia.beacon.model.BeaconUser

/**
 * Public entry of the help library for the host app: who the user is. The user and the attributes
 * are kept here for the help screens, which send them to the help desk (identifyCustomer).
 */
object Beacon {

    private val attributes = LinkedHashMap<String, String>()

    @JvmStatic
    var user: BeaconUser? = null
        private set

    @JvmStatic
    fun identify(email: String, name: String?) {
        user = BeaconUser(email = email, name = name, attributes = attributes.toMap())
    }

    @JvmStatic
    fun addAttributeWithKey(key: String, value: String) {
        attributes[key] = value
        user = user?.copy(attributes = attributes.toMap())
    }
}
