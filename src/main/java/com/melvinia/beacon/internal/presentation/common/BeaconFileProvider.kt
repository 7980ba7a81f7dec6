/*
 * Subclasses the AndroidX FileProvider and exposes a fixed authority string from its companion
 * object.
 */
package com.melvinia.beacon.internal.presentation.common

import androidx.core.content.FileProvider

internal class BeaconFileProvider : FileProvider() {

    companion object {
        fun getAuthority(): String = ".hs.beacon.attachmentsProvider"
    }
}
