/*
 * Room data-access interface for the UserDB table, covering inserts, single-row delete, a
 * full-table read and a lookup of one row by uid.
 */
package com.melvinia.beacon.internal.data.local.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface UserDao {
    @Insert
    suspend fun insert(users: List<UserDB>): Unit

    /**
     * Room returns the new row id from a single-entity insert.
     */
    @Insert
    suspend fun insert(user: UserDB?): Long?

    @Delete
    suspend fun delete(user: UserDB?): Unit

    @Query("SELECT * FROM UserDB")
    suspend fun loadAllUsers(): List<UserDB?>?

    @Query("SELECT * FROM UserDB WHERE uid IN(:id) LIMIT 1")
    suspend fun loadUserById(id: Long): UserDB?
}
