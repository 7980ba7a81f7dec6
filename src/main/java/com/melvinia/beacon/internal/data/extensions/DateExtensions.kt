package com.melvinia.beacon.internal.data.extensions

import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit

/** Now in UTC, as the APIs write times: ISO-8601 to the second, e.g. 2026-01-02T03:04:05Z. */
fun nowUTCFormattedToApi(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
