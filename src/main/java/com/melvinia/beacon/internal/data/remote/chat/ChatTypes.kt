package com.melvinia.beacon.internal.data.remote.chat

/** Who wrote a chat event; names as the chat API writes them. */
@Suppress("EnumEntryName")
enum class AuthorType { customer, agent, unknown }

/** The kind of a chat event; names as the chat API writes them. */
@Suppress("EnumEntryName")
enum class ChatEventType { message, attachment, note, system, unknown }

/** Where a chat attachment is: uploading, failed, or sent. */
enum class ChatAttachmentStatus { Uploading, Failed, Finished }
