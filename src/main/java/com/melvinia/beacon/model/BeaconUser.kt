/*
 * Describes a user: email and attributes are required, and other profile fields are optional.
 */
package com.melvinia.beacon.model

data class BeaconUser(
    val email: String,
    val name: String? = null,
    val company: String? = null,
    val jobTitle: String? = null,
    val avatar: String? = null,
    val attributes: Map<String, String>
)
