package com.midatia.international.library.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The details of a specific type.
 *
 * @property type The type identifier.
 * @property name The name of the type to display to the user.
 */
@JsonClass(generateAdapter = true)
@Keep
@Parcelize
data class PlanType(

    @Json(name = "type")
    val type: String,

    @Json(name = "display_name")
    val name: String

) : Parcelable
