package com.melvinia.beacon

/** The help library was used in a way it cannot start with (not initialised, or a screen without its argument). */
class SDKInitException(message: String) : RuntimeException(message)
