/*
 * Gives today's date from the system clock, in the device's default time zone.
 */
package com.melvinia.beacon.internal.core.util

import org.threeten.bp.LocalDate

/** The device's clock, asked through Koin so a date picker opens on today. */
class DeviceTime {
    fun getNow(): LocalDate = LocalDate.now()
}
