/*
 * Pairs a numeric custom field id with its string value.
 */
package com.melvinia.beacon.internal.core.model

data class CustomFieldValue(
    val id: Int,
    val value: String
)
