/*
 * Holds optional beacon configuration overrides, where a null field sets nothing.
 */
package com.melvinia.beacon.model

import com.melvinia.beacon.internal.core.model.ContactFormConfigApi

/**
 * Only enablePreviousMessages is non-null, and it defaults to true.
 */
data class BeaconConfigOverrides @JvmOverloads constructor(
    val docsEnabled: Boolean? = null,
    val messagingEnabled: Boolean? = null,
    val chatEnabled: Boolean? = null,
    val contactForm: ContactFormConfigApi? = null,
    val color: String? = null,
    val focusMode: FocusMode? = null,
    val enablePreviousMessages: Boolean = true
)
