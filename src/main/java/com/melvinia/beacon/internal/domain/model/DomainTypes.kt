package com.melvinia.beacon.internal.domain.model

import com.melvinia.beacon.internal.core.model.CustomFieldValue

/** The kind of a conversation thread; names as the API writes them. */
@Suppress("EnumEntryName")
enum class ConversationType { customer, reply, note, chat, lineitem, phone, forwardparent, forwardchild, unknown }

/** What the help desk did with an identify call. */
@Suppress("EnumEntryName")
enum class CustomerStatus { created, updated, unchanged }

/** The kinds of contact-form custom fields; names as the API writes them. */
@Suppress("EnumEntryName")
enum class CustomFieldType { singleline, multiline, number, date, dropdown }

/** No value: a cleared custom field. */
val emptyCustomFieldValue = CustomFieldValue(0, "")
