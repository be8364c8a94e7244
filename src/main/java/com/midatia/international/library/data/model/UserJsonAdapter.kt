/*
 * Reads and writes User as a JSON object with one key per property, and hands each value to a
 * Moshi adapter for its type. fromJson collects the values into locals and records in mask0 which
 * keys were seen. When every key was present it calls the User constructor directly; otherwise it
 * calls the Kotlin defaults constructor through reflection, so absent properties take their
 * declared defaults. That constructor is looked up once and kept in constructorRef, and toJson
 * writes every property in a fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<User>() {
  @Volatile
  private var constructorRef: Constructor<User>? = null

  /**
   * Key order here fixes each when-branch index in fromJson and each bit in mask0 (key i clears
   * bit i), so reordering or inserting keys must change both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "uuid", "email",
      "first_name", "last_name", "phone_number", "date_of_birth", "code_alpha_2", "state", "city",
      "nationality", "profile_picture", "app_features", "user_location_features")

  /**
   * Non-null strings for uid and uuid; the last argument only names the property in lookup error
   * messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "email")

  private val appFeatureAdapter: JsonAdapter<AppFeature> =
      moshi.adapter(AppFeature::class.java, emptySet(), "appFeature")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "locationFeatures")

  override fun fromJson(reader: JsonReader): User {
    var uid: String? = null
    var uuid: String? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var phoneNumber: String? = null
    var dateOfBirth: String? = null
    var codeTwoChars: String? = null
    var state: String? = null
    var city: String? = null
    var nationality: String? = null
    var profilePictureUrl: String? = null
    var appFeature: AppFeature? = null
    var locationFeatures: List<String>? = null
    // All 32 bits start set, and key i in options clears bit i (0xfffffffe clears bit 0 for uid),
    // so a set bit among the low 14 means that key was absent.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options or -1, and a repeated key simply overwrites
      // the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          uid = stringAdapter.fromJson(reader)
          // An explicit null for a required id fails here at once instead of reaching the
          // constructor.
          if (uid == null) {
              throw Util.unexpectedNull("uid", "uid", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          uuid = stringAdapter.fromJson(reader)
          if (uuid == null) {
              throw Util.unexpectedNull("uuid", "uuid", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null is stored as null and still clears the bit, so the "" default is not
          // applied; only a missing key gets the default.
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          dateOfBirth = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          codeTwoChars = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          nationality = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          profilePictureUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          appFeature = appFeatureAdapter.fromJson(reader)
          // A null app_features is rejected even though User has a default for it, because the
          // default covers only a missing key.
          if (appFeature == null) {
              throw Util.unexpectedNull("appFeature", "app_features", reader)
          }
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          locationFeatures = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffc000 is -1 with the low 14 bits cleared, meaning every key was read. The casts then
    // hold because uid, uuid and appFeature were null-checked when read.
    return if (mask0 == 0xffffc000.toInt()) {
      User(
          uid = uid as String,
          uuid = uuid as String,
          email = email,
          firstName = firstName,
          lastName = lastName,
          phoneNumber = phoneNumber,
          dateOfBirth = dateOfBirth,
          codeTwoChars = codeTwoChars,
          state = state,
          city = city,
          nationality = nationality,
          profilePictureUrl = profilePictureUrl,
          appFeature = appFeature as AppFeature,
          locationFeatures = locationFeatures
      )
    } else {
      // Example: JSON with only uid and uuid leaves mask0 = 0xfffffffc, so bits 2 to 13 tell the
      // defaults constructor to fill the other twelve with "", UNKNOWN and emptyList.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<User> = this.constructorRef ?:
          User::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, AppFeature::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Arguments follow the declared parameter order, then the mask, then null for the
      // DEFAULT_CONSTRUCTOR_MARKER slot; a value passed for a set bit is replaced by that
      // parameter's default.
      localConstructor.newInstance(
          uid,
          uuid,
          email,
          firstName,
          lastName,
          phoneNumber,
          dateOfBirth,
          codeTwoChars,
          state,
          city,
          nationality,
          profilePictureUrl,
          appFeature,
          locationFeatures,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: User?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, nullable ones included; a null value goes to its nullable adapter, and
    // the writer's serializeNulls setting decides whether that key appears.
    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, value.uid)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("phone_number")
    nullableStringAdapter.toJson(writer, value.phoneNumber)
    writer.name("date_of_birth")
    nullableStringAdapter.toJson(writer, value.dateOfBirth)
    writer.name("code_alpha_2")
    nullableStringAdapter.toJson(writer, value.codeTwoChars)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value.state)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("nationality")
    nullableStringAdapter.toJson(writer, value.nationality)
    writer.name("profile_picture")
    nullableStringAdapter.toJson(writer, value.profilePictureUrl)
    writer.name("app_features")
    appFeatureAdapter.toJson(writer, value.appFeature)
    writer.name("user_location_features")
    nullableListOfStringAdapter.toJson(writer, value.locationFeatures)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("User").append(')') }
}
