/*
 * Keeps each quick-contact receiver once; that string is both the whole row and its key.
 */
package com.midatia.international.library.data.persistence.entity

import androidx.room.Entity

@Entity(
    tableName = "top_up_quick_contact_table",
    primaryKeys = ["receiver"],
)
data class TopUpQuickContactEntity(
    val receiver: String,
)
