/*
 * Stores each dialling code as its own row, linked to a cached country through code_two_chars.
 */
package com.midatia.international.library.data.persistence.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A code can only be inserted once its country row exists, and deleting that country removes its
 * codes by cascade; the index lets lookups by country avoid scanning the whole table.
 */
@Entity(
    tableName = "top_up_dialling_code_table",
    foreignKeys = [ForeignKey(
        entity = TopUpCountryEntity::class,
        parentColumns = ["code_two_chars"],
        childColumns = ["code_two_chars"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["code_two_chars"])],
)
/**
 * Leaving id null lets Room generate it on insert.
 */
data class TopUpDiallingCodeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    @ColumnInfo(name = "code_two_chars") val codeTwoChars: String,
    @ColumnInfo(name = "dialling_code") val diallingCode: String
)
