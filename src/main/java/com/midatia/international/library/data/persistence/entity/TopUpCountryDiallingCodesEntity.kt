/*
 * Room relation result that pairs one cached country with every dialling-code row sharing its
 * code_two_chars; a country with no codes gets an empty list.
 */
package com.midatia.international.library.data.persistence.entity

import androidx.room.Embedded
import androidx.room.Relation

data class TopUpCountryDiallingCodesEntity(
    @Embedded val topUpCountryEntity: TopUpCountryEntity,

    @Relation(
        parentColumn = "code_two_chars",
        entityColumn = "code_two_chars"
    )
    val topUpDiallingCodeEntity: List<TopUpDiallingCodeEntity>
)
