/*
 * Reads and writes UpdatedUser JSON and tracks which optional keys actually appeared, so that
 * Kotlin's declared defaults can fill the rest. fromJson scans the object once into locals and a
 * bit mask. When every optional key was seen, it calls the normal constructor. Otherwise it calls
 * the synthetic defaults constructor, which is found by reflection once and then cached. toJson
 * passes the ten fields to the writer in a fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdatedUserJsonAdapter(moshi: Moshi) : JsonAdapter<UpdatedUser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "email", "first_name",
      "last_name", "phone_number", "date_of_birth", "code_alpha_2", "state", "city", "nationality")

  /**
   * uid goes through the non-null adapter, so a JSON null for it is rejected rather than stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  /**
   * Optional fields accept null, so an explicit null is kept as null instead of being replaced by
   * the empty-string default.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  /**
   * Concurrent first calls may each look the constructor up and store it; every lookup finds the
   * same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<UpdatedUser>? = null

  override fun fromJson(reader: JsonReader): UpdatedUser {
    var uid: String? = null
    var email: String? = ""
    var firstName: String? = ""
    var lastName: String? = ""
    var phoneNumber: String? = ""
    var dateOfBirth: String? = ""
    var countryCodeTwoChars: String? = ""
    var state: String? = ""
    var city: String? = ""
    var nationality: String? = ""
    // All bits start set. Reading an optional key clears its own bit, from email at bit 1 through
    // nationality at bit 9. Bit 0 for uid is never cleared because uid has no default. A bit still
    // set tells the defaults constructor to use the declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        1 -> {
          email = nullableStringAdapter.fromJson(reader)
          // Clearing bit 1 marks email as supplied even when its value was null.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          dateOfBirth = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          countryCodeTwoChars = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          nationality = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is the starting mask with bits 1 to 9 cleared, meaning all nine optional keys
    // appeared. Example: input with only uid and email leaves mask0 as -1 and 0xfffffffd. Bits 2
    // to 9 are still set, so that input takes the else branch.
    if (mask0 == 0xfffffc01.toInt()) {
      return UpdatedUser(
          uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
          email = email,
          firstName = firstName,
          lastName = lastName,
          phoneNumber = phoneNumber,
          dateOfBirth = dateOfBirth,
          countryCodeTwoChars = countryCodeTwoChars,
          state = state,
          city = city,
          nationality = nationality
      )
    } else {
      // The defaults constructor takes the ten values, then the mask as a primitive int, then a
      // marker parameter. This signature must match exactly, or getDeclaredConstructor throws.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UpdatedUser> = this.constructorRef ?:
          UpdatedUser::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The constructor replaces the value of every field whose bit is still set with its declared
      // default. The trailing null fills the marker slot, and uid is still checked here because
      // the mask never covers it.
      return localConstructor.newInstance(
          uid ?: throw Util.missingProperty("uid", "uid", reader),
          email,
          firstName,
          lastName,
          phoneNumber,
          dateOfBirth,
          countryCodeTwoChars,
          state,
          city,
          nationality,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: UpdatedUser?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Key names must match those in options so that written output reads back through fromJson.
    writer.name("uid")
    stringAdapter.toJson(writer, value.uid)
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
    nullableStringAdapter.toJson(writer, value.countryCodeTwoChars)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value.state)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("nationality")
    nullableStringAdapter.toJson(writer, value.nationality)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UpdatedUser)"
}
