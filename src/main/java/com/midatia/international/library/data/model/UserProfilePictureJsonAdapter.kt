/*
 * Reads and writes UserProfilePicture as JSON for Moshi. fromJson reads the profile_picture key,
 * skips any other key, and records in a bit mask whether that key appeared. If it did, the data
 * class constructor is called directly; if not, a constructor that takes the mask is looked up
 * once, cached in constructorRef, and used so that the declared default is applied.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see [UserProfilePicture]
 */
class UserProfilePictureJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserProfilePicture>() {
  private val options: JsonReader.Options = JsonReader.Options.of("profile_picture")

  private val nullableStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "profilePictureUrl")

  @Volatile
  private var constructorRef: Constructor<UserProfilePicture>? = null

  override fun fromJson(reader: JsonReader): UserProfilePicture {
    var profilePictureUrl: String? = null
    // All bits set means every parameter still uses its default; bit 0 stands for
    // profilePictureUrl.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          profilePictureUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // After profile_picture is read, the mask is -2, so the value is passed explicitly, even when
    // the JSON value is null.
    if (mask0 == 0xfffffffe.toInt()) {
      return UserProfilePicture(
          profilePictureUrl = profilePictureUrl
      )
    } else {
      // Reads the volatile field once; two threads may both look up the constructor, and either
      // result is stored.
      val localConstructorRef = constructorRef
      val constructor: Constructor<UserProfilePicture> =
          if (localConstructorRef == null) {
            val localConstructor = UserProfilePicture::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
            localConstructor
          } else {
            localConstructorRef
          }
      // Passes null as the marker argument; bit 0 still set makes the constructor use the
      // empty-string default.
      return constructor.newInstance(profilePictureUrl, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: UserProfilePicture?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("profile_picture")
    nullableStringAdapter.toJson(writer, value.profilePictureUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("UserProfilePicture").append(')')
    }
}
