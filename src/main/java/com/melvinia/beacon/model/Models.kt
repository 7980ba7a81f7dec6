/*
 * Shortcuts for default model instances.
 */
package com.melvinia.beacon.model

fun emptyBeaconConfigOverrides() = BeaconConfigOverrides()

fun colorOnlyBeaconConfigOverrides(overrideColor: String) =
    BeaconConfigOverrides(color = overrideColor)

/**
 * One shared instance whose customFieldValues map is mutable.
 */
val EMPTY_PREFILLED_FORM = PreFilledForm()
