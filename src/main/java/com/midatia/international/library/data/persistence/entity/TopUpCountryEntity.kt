/*
 * Room cache of top-up countries, one row per two-character code, so the same code can't be stored
 * twice.
 */
package com.midatia.international.library.data.persistence.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "cache_top_up_country_table",
    primaryKeys = ["code_two_chars"]
)
/**
 * Dialling codes are held twice, both in this list column and as child rows in the dialling-code
 * table.
 */
data class TopUpCountryEntity(
    @ColumnInfo(name = "code_two_chars") val codeTwoChars: String,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "dialling_code") val countryDiallingCode: String,
    @ColumnInfo(name = "flag_icon") val flagIconUrl: String,
    @ColumnInfo(name = "dialling_codes") val diallingCodes: List<String>
)
