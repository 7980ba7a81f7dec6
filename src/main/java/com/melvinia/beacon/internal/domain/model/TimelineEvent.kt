/*
 * Records in-app activity as typed timeline events and turns them into ApiTimelineEvent records
 * for the API. Each subclass fills in its type, its timestamp and, where it fits, its url with
 * defaults when it is built, so callers usually pass only the payload.
 * convertTimelineEventListForApi then maps each kind onto the shared API shape.
 */
package com.melvinia.beacon.internal.domain.model

import org.threeten.bp.Instant

internal sealed class TimelineEvent {

    companion object {

        /**
         * Default url for events that are not tied to a particular article.
         */
        private const val URL = "https://play.google.com/store/apps/details?id=com.melvinia.beacon"

        /**
         * Instant.toString gives ISO-8601 text in UTC, so each event's timestamp is fixed when the
         * object is built, not when it is sent.
         */
        fun isoTimestamp() = Instant.now().toString()

        /**
         * Utility method to convert a list of events to its API representation
         */
        fun convertTimelineEventListForApi(events: List<TimelineEvent>): List<ApiTimelineEvent> {
            return events.map {
                // The when has no else branch and covers every case of the sealed class, so a new
                // subclass will not compile until it gets a mapping here.
                when (it) {
                    is Search -> ApiTimelineEvent(
                        type = it.type,
                        timestamp = it.timestamp,
                        value = it.type,
                        url = it.url,
                        title = it.query
                    )
                    is ArticleViewed -> ApiTimelineEvent(
                        type = it.type,
                        timestamp = it.timestamp,
                        value = it.title,
                        url = it.url
                    )
                    is BeaconOpened -> ApiTimelineEvent(
                        type = it.type,
                        timestamp = it.timestamp,
                        url = it.url
                    )
                    is ChatStarted -> ApiTimelineEvent(
                        type = it.type,
                        timestamp = it.timestamp,
                        url = it.url
                    )
                }
            }
        }
    }

    data class Search(
        val type: String = "search",
        val timestamp: String = isoTimestamp(),
        val query: String,
        val url: String = URL
    ) : TimelineEvent()

    data class ArticleViewed(
        val type: String = "article-viewed",
        val timestamp: String = isoTimestamp(),
        val title: String,
        val url: String
    ) : TimelineEvent()

    data class BeaconOpened(
        val type: String = "beacon-opened",
        val timestamp: String = isoTimestamp(),
        val url: String = URL
    ) : TimelineEvent()

    data class ChatStarted(
        val type: String = "chat-started",
        val timestamp: String = isoTimestamp(),
        val url: String = URL
    ) : TimelineEvent()
}
