/*
 * Pre-fill values for a form: every field defaults to empty, and custom fields are keyed by Int.
 */
package com.melvinia.beacon.model

data class PreFilledForm @JvmOverloads constructor(
    val name: String = "",
    val subject: String = "",
    val message: String = "",
    val customFieldValues: MutableMap<Int, String> = mutableMapOf(),
    val attachments: List<String> = emptyList(),
    val email: String = ""
)
