package com.melvinia.beacon.internal.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A user row of UserDao. */
@Entity
data class UserDB(
    @PrimaryKey(autoGenerate = true) val uid: Long = 0,
    val email: String?,
    val name: String?
)
