/*
 * Collects extension helpers for the user feature: phone-number parsing and formatting through
 * libphonenumber, conversions between API models, Room entities and UI items, date and card-expiry
 * parsing, Firebase analytics bundles, and coroutine wrappers around Facebook login and Graph
 * profile callbacks. Most helpers are pure conversions that return a new object. The
 * deleteAndInsertAll overloads clear a DAO table before inserting, so the given list replaces
 * whatever was stored. Phone helpers share PhoneNumberUtil's singleton and turn parse failures
 * into null instead of throwing. The Facebook wrappers suspend until the SDK callback fires, and
 * they unregister the callback or cancel the request if the coroutine is cancelled.
 */
package com.midatia.international.feature.user

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.midatia.international.BuildConfig
import com.midatia.international.library.core.util.INPUT_NON_DIGITS_REGEX
import com.midatia.international.library.core.util.INPUT_NON_WHITESPACES_REGEX
import com.midatia.international.library.data.extension.FbLoginState
import com.midatia.international.library.data.model.ApiError
import com.midatia.international.library.data.model.AutoPayItem
import com.midatia.international.library.data.model.CardPayment
import com.midatia.international.library.data.model.ContactInfo
import com.midatia.international.library.data.model.FavouriteTransaction
import com.midatia.international.library.data.model.NewCard
import com.midatia.international.library.data.model.NewTransaction
import com.midatia.international.library.data.model.OAuthError
import com.midatia.international.library.data.model.QuickContact
import com.midatia.international.library.data.model.TopUpAutoPay
import com.midatia.international.library.data.model.TopUpCountry
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductUpsell
import com.midatia.international.library.data.model.Transaction
import com.midatia.international.library.data.model.TransactionItem
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.model.UpdatedUser
import com.midatia.international.library.data.model.User
import com.midatia.international.library.data.model.UserProfile
import com.midatia.international.library.data.model.auth.ApiToken
import com.midatia.international.library.data.model.auth.AuthProviderKey
import com.midatia.international.library.data.model.auth.CachedToken
import com.midatia.international.library.data.model.auth.TokenType
import com.midatia.international.library.data.model.bill_pay.BillPaymentConfirmation
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.persistence.dao.RecentTransactionDao
import com.midatia.international.library.data.persistence.dao.TopUpCountryDao
import com.midatia.international.library.data.persistence.dao.TopUpQuickContactDao
import com.midatia.international.library.data.persistence.entity.RecentTransactionEntity
import com.midatia.international.library.data.persistence.entity.TopUpCountryEntity
import com.midatia.international.library.data.persistence.entity.TopUpDiallingCodeEntity
import com.midatia.international.library.data.persistence.entity.TopUpQuickContactEntity
import com.midatia.international.library.data.store.TransactionStore
import com.midatia.international.library.data.util.ContactNumber
import com.midatia.international.library.data.util.toMoneyFormat
import com.digicelgroup.topup.R
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import java.security.MessageDigest
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import timber.log.Timber

internal suspend fun deleteAndInsertAll(dao: RecentTransactionDao, list: List<RecentTransactionEntity>) {
    // Clearing first makes the stored recent transactions exactly equal to the list; an empty list
    // leaves the table empty.
    dao.deleteAll()
    dao.insertAll(list)
}

internal fun String.toPhoneNumber(region: String = ""): Phonenumber.PhoneNumber? =
    try {
        // With no region, libphonenumber needs a leading plus to read the country code, so the
        // string is expected to start with it without the plus, e.g. "447700900123" is parsed as
        // "+447700900123".
        if (region.isEmpty()) {
            PhoneNumberUtil.getInstance().parse("+$this", region)
        } else PhoneNumberUtil.getInstance().parse(this, region)
    } catch (e: NumberParseException) {
        // Unparseable input is logged and mapped to null; callers must handle the missing number.
        Timber.i("Cannot format phone number: $this")
        null
    }

/**
 * Removes the code only when it is a prefix, e.g. countryCode "1" and "8765550000" starting with
 * "1"? No, so it becomes "+1 8765550000", while "18765550000" becomes "+1 8765550000" too.
 */
internal fun String.toDiallingCodeFormat(countryCode: String): String =
    "+$countryCode ${if (startsWith(countryCode)) replaceFirst(countryCode, "") else this}"

/**
 * Returns the two-letter code of the first country, in list order, owning a dialling code that
 * prefixes the input; null if none matches.
 */
internal fun List<TopUpCountry>.findCountryByDiallingCode(numbers: String): String? =
    find { country ->
        country.diallingCodes.any {
            // The "1" retry also matches digits typed without a leading 1 against dialling codes
            // that include it, e.g. numbers "876..." matches a code "1876".
            numbers.startsWith(it) || "1$numbers".startsWith(it)
        }
    }?.codeTwoChars

internal fun Phonenumber.PhoneNumber.getRegionCode(): String? =
    try {
        // Any exception is logged and reported as null rather than propagated.
        PhoneNumberUtil.getInstance().getRegionCodeForNumber(this)
    } catch (e: Exception) {
        Timber.i("Cannot get region code for $this"); null
    }

/**
 * True only for a 400-style BadRequest whose API error code is exactly "invalid_request_data"; any
 * other error type gives false.
 */
fun NetworkError.isInvalidRequestData(): Boolean =
    this is NetworkError.Http.BadRequest
            && this.apiError?.code == "invalid_request_data"

fun Throwable.getNetworkErrorResId(): Int =
    if (this is NetworkError) {
        // NetworkError carries its own message resource; any other Throwable falls back to the
        // generic "something went wrong" string.
        errorResId
    } else R.string.label_something_went_wrong

/**
 * Builds "message (C: code, SC: source)" from the BadRequest's ApiError, e.g. message "Bad data",
 * code "x", source "y" gives "Bad data (C: x, SC: y)". Returns null for other error types or when
 * apiError is null.
 */
fun NetworkError.getApiMessageFormatted(): String? =
    if (this is NetworkError.Http.BadRequest) {
        val errorMessage = StringBuilder()
        val info = StringBuilder()

        apiError?.run {
            // A literal "null" message is skipped so it never reaches the user text.
            message?.takeIfNotEmpty()?.let { message ->
                if (message != "null") errorMessage.append(message)
            }
            code?.takeIfNotEmpty()?.let { statusCode ->
                if (errorMessage.isNotEmpty()) info.append(" ")
                info.append("(C: $statusCode")
            }
            sourceCode?.takeIfNotEmpty()?.let { source ->
                info.append(if (info.isEmpty()) " (" else ", ")
                info.append("SC: $source")
            }
            // Closes the bracket only if code or source was added; with neither, just the message
            // (possibly empty) is returned.
            if (info.isNotEmpty()) info.append(")")
            errorMessage.append(info).toString()
        }
    } else null

/**
 * Maps OAuth error and description onto ApiError code and message so OAuth failures can be carried
 * in the same model as other API errors.
 */
internal fun OAuthError.toApiError() = ApiError(
    code = error,
    message = description
)

/**
 * Null parts become empty, spaces are collapsed and trimmed, so two null names give "".
 */
internal fun ContactInfo.getFullName(): String =
    "${firstName.orEmpty()} ${lastName.orEmpty()}".removeDuplicateWhiteSpaces().trim()

/**
 * capitalize upper-cases only the first character, e.g. " john" becomes "John".
 */
internal fun ContactInfo.getFirstNameFormatted(): String =
    firstName.orEmpty().trim().capitalize(Locale.ROOT)

internal fun ContactInfo.getLastNameFormatted(): String =
    lastName.orEmpty().trim().capitalize(Locale.ROOT)

/**
 * Example: first "john", last "doe" gives "John D.".
 */
internal fun ContactInfo.getFullNameWithSurnameInitial(): String =
    "${getFirstNameFormatted()} ${getLastNameFormatted().firstOrNull() ?: ""}.".removeDuplicateWhiteSpaces()

/**
 * For the "uat" build type a number also passes when "countryCode+nationalNumber" starts with any
 * whitelisted prefix; a null list means only libphonenumber's check applies. Other builds ignore
 * the list.
 */
fun Phonenumber.PhoneNumber.isValid(whiteListFlavors: List<String>?): Boolean =
    if (BuildConfig.BUILD_TYPE == "uat") {
        val number = "$countryCode$nationalNumber"
        PhoneNumberUtil.getInstance().isValidNumber(this) || whiteListFlavors?.any { number.startsWith(it) } == true
    } else {
        PhoneNumberUtil.getInstance().isValidNumber(this)
    }

/**
 * Hashes the string's UTF-8 bytes and renders each byte as two lowercase hex digits, giving a
 * 64-character string.
 */
internal fun String.sha256(): String =
    MessageDigest.getInstance("SHA-256")
        .digest(toByteArray())
        .fold("", { str, it -> str + "%02x".format(it) })!!

/**
 * Replaces every match of INPUT_NON_WHITESPACES_REGEX with a single space.
 */
internal fun String.removeDuplicateWhiteSpaces() =
    replace(INPUT_NON_WHITESPACES_REGEX, " ")

/**
 * Defaults to the international style with the "+" prefix and country code.
 */
internal fun Phonenumber.PhoneNumber.format(format: PhoneNumberUtil.PhoneNumberFormat = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL): String =
    PhoneNumberUtil.getInstance().format(this, format)

/**
 * Relies on toPhoneNumber with no region, so the string must include its country code; the null
 * from a failed parse triggers the !! exception, which is caught and turned into null.
 */
internal fun String.toContactNumber(type: String): ContactNumber? =
    try {
        ContactNumber(toPhoneNumber()!!, type)
    } catch (e: Exception) {
        Timber.i("Cannot format phone number: $this")
        null
    }

/**
 * Unlike toContactNumber, the region lets national numbers without a country code be parsed.
 */
internal fun String.toContactNumberByRegion(type: String, region: String): ContactNumber? =
    try {
        ContactNumber(PhoneNumberUtil.getInstance().parse(this, region), type)
    } catch (e: NumberParseException) {
        Timber.i("Cannot format phone number: $this")
        null
    }

/**
 * Strict parsing rejects out-of-range fields such as day 31 in February, returning null instead of
 * rolling over. Only ParseException is caught; an invalid pattern still throws.
 */
internal fun String.toDate(dateFormat: String): Date? = try {
    val format = SimpleDateFormat(dateFormat, Locale.getDefault())
    format.isLenient = false
    format.parse(this)
} catch (e: ParseException) {
    Timber.w(e, "Error formatting date")
    null
}

/**
 * Formatting does not throw ParseException, so output depends only on the pattern and default
 * locale.
 */
internal fun Date.format(dateFormat: String): String =
    try {
        val format = SimpleDateFormat(dateFormat, Locale.getDefault())
        format.isLenient = false
        format.format(this)
    } catch (e: ParseException) {
        Timber.w(e, "Error formatting date")
        ""
    }

/**
 * Mutates this Date in place and returns the same instance, moving it to the first day of its
 * month at midnight.
 */
internal fun Date.resetToMonthYear() = apply {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar[Calendar.DAY_OF_MONTH] = 1
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    // Writes the truncated time back into the receiver, which is why callers that must keep the
    // original should copy first.
    time = calendar.time.time
}

internal fun Date.isMonthOrYearInPast(): Boolean {
    // Copies the receiver so the month truncation does not alter the caller's date.
    val date = Date(time)
    date.resetToMonthYear()
    val today = Date()
    today.resetToMonthYear()
    // Compares month starts, so any day in the current month is not in the past; a date in the
    // previous month is.
    return date.before(today)
}

/**
 * Takes the first two digits of a four-digit expiry, e.g. if stripping leaves "1225" the month is
 * "12"; any other length gives "".
 */
internal fun String.toMonth() =
    replace(INPUT_NON_DIGITS_REGEX, "")
            .run { if (length == 4) substring(0, 2) else "" }

/**
 * Companion of toMonth: "1225" gives year "25".
 */
internal fun String.toYear() = replace(INPUT_NON_DIGITS_REGEX, "")
    .run { if (length == 4) substring(2, 4) else "" }


internal fun AuthProviderKey.toAuthType() = when (this) {
    AuthProviderKey.Google -> "google"
    AuthProviderKey.Facebook -> "facebook"
    // Unknown providers have no auth type, so callers get null.
    AuthProviderKey.Unknown -> null
}

internal fun AuthProviderKey.toAnalyticsKey() = when (this) {
    AuthProviderKey.Google -> "login.google"
    AuthProviderKey.Facebook -> "login.facebook"
    // Unknown providers produce no analytics key, so callers get null.
    AuthProviderKey.Unknown -> null
}

fun TopUpProduct.toAnalyticsParams() = Bundle().apply {
    putString(FirebaseAnalytics.Param.ITEM_ID, withoutTax.id)
    // Falls back to "amount currency" when the display name is blank.
    putString(FirebaseAnalytics.Param.ITEM_NAME, displayName.ifBlank { null } ?: "${withoutTax.localAmountIncFee} $localCurrency")
    putString(FirebaseAnalytics.Param.ITEM_CATEGORY, planType.type)
    putDouble(FirebaseAnalytics.Param.PRICE, withoutTax.localAmountIncFee.toDouble())
    putString(FirebaseAnalytics.Param.CURRENCY, localCurrency)
}

internal fun ParametersBuilder.addUpsellAnalyticsParams(
    upsell: TopUpProductUpsell,
    upsellProduct: TopUpProduct,
    originalProduct: TopUpProduct
) {
    param(FirebaseAnalytics.Param.PROMOTION_ID, upsell.productIdWithoutTax)
    // Value is the extra spend of the upsell, e.g. upsell 15.0 minus original 10.0 gives 5.0; it
    // is negative if the upsell costs less.
    param(
        FirebaseAnalytics.Param.VALUE,
        (upsellProduct.withoutTax.localAmountIncFee.toDouble() -
            originalProduct.withoutTax.localAmountIncFee.toDouble())
    )
    param(FirebaseAnalytics.Param.CURRENCY, upsellProduct.localCurrency)
    param("upsell_amount", upsellProduct.withoutTax.localAmountIncFee.toDouble())
    param("original_amount", originalProduct.withoutTax.localAmountIncFee.toDouble())
    // The item bundle describes the upsell product, not the original one.
    param(FirebaseAnalytics.Param.ITEMS, arrayOf(upsellProduct.toAnalyticsParams()))
}

internal fun ParametersBuilder.addTopUpProductAnalyticsParams(
    product: TopUpProduct,
    quickTopUp: Boolean
) {
    param(FirebaseAnalytics.Param.VALUE, product.withoutTax.localAmountIncFee.toDouble())
    param(FirebaseAnalytics.Param.CURRENCY, product.localCurrency)
    // Sent as the text "true" or "false" rather than a boolean.
    param("quick_topup", quickTopUp.toString())
    param(FirebaseAnalytics.Param.ITEMS, arrayOf(product.toAnalyticsParams()))
}

internal fun String.removeNonDigits() = replace(INPUT_NON_DIGITS_REGEX, "")

/**
 * Treats the digits as minor units, e.g. "1,234" with non-digits stripped is 1234, giving 12.34;
 * input with no number gives 0.0.
 */
internal fun String.toCurrency() = replace(INPUT_NON_DIGITS_REGEX, "")
        .toDoubleOrNull()?.div(100) ?: 0.toDouble()

fun TopUpProduct.toTopUpItem(
        preSelected: Boolean = false,
        isDescriptionEnabled: Boolean = false,
        isRefillful: Boolean = false
): TopUpItem =
        TopUpItem(
                product = this,
                isSelected = preSelected
        )

/**
 * Nullable profile fields become empty strings so UserProfile holds no nulls for them; appFeature
 * is passed through unchanged.
 */
internal fun User.toUserProfile() : UserProfile = UserProfile(
        uid = uid,
        uuid = uuid,
        email = email.orEmpty(),
        firstName = firstName.orEmpty(),
        lastName = lastName.orEmpty(),
        phoneNumber = phoneNumber.orEmpty(),
        dateOfBirth = dateOfBirth.orEmpty(),
        countryCodeTwoChars = codeTwoChars.orEmpty(),
        state = state.orEmpty(),
        city = city.orEmpty(),
        profilePictureUrl = profilePictureUrl.orEmpty(),
        appFeature = appFeature,
        locationFeatures = locationFeatures.orEmpty()
)

/**
 * Upper-cased first letters of first and last name, e.g. "ann" and "lee" give "AL"; an empty name
 * contributes nothing.
 */
internal fun UserProfile.toInitials() = String.format(
    "%s%s",
    firstName.firstOrNull()?.toUpperCase() ?: "",
    lastName.firstOrNull()?.toUpperCase() ?: ""
)

internal fun UserProfile.toUpdatedUser() = UpdatedUser(
        uid = uid,
        email = email,
        firstName = firstName,
        lastName = lastName,
        phoneNumber = phoneNumber,
        dateOfBirth = dateOfBirth,
        countryCodeTwoChars = countryCodeTwoChars,
        state = state,
        city = city
)

/**
 * Dialling codes are stored in a separate entity keyed by the country's two-letter code.
 */
internal suspend fun deleteAndInsertAll(dao: TopUpCountryDao, list: List<TopUpCountryEntity>) {
    dao.deleteAll()
    list.forEach { country ->
        val id = dao.insert(country)
        // Codes are inserted only when the country insert reports a positive row id, so a rejected
        // country leaves no orphan codes.
        if (id > 0) {
            dao.insertDiallingCodes(
                country.diallingCodes.map {
                    TopUpDiallingCodeEntity(codeTwoChars = country.codeTwoChars, diallingCode = it)
                }
            )
        }
    }
}

internal suspend fun deleteAndInsertAll(dao: TopUpQuickContactDao, list: List<TopUpQuickContactEntity>) {
    // Same replace-all pattern as the recent-transaction overload.
    dao.deleteAll()
    dao.insertAll(list)
}

/**
 * Turns "" into null so it chains with ?. and ?:.
 */
fun String.takeIfNotEmpty(): String? = takeIf { it.isNotEmpty() }

/**
 * Checks whether the read contacts permission is granted.
 */
fun Context.checkReadContactsPermission() =
    ActivityCompat.checkSelfPermission(
        this,
        Manifest.permission.READ_CONTACTS
    ) == PackageManager.PERMISSION_GRANTED

/**
 * A null LiveData registers nothing and returns null; otherwise the observer is bound to this
 * owner's lifecycle.
 */
fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L?, body: (T) -> Unit) =
    liveData?.observe(this, Observer { body(it) })

/**
 * The first argument is the number formatted in the default international style.
 */
internal fun Phonenumber.PhoneNumber.toQuickContact() =
    QuickContact(format(), this)

/**
 * The entity stores no plan or auto-pay interval, so these come back as an empty plan and null
 * interval.
 */
internal fun RecentTransactionEntity.toTransactionItem() = TransactionItem(
        id = id,
        type = type,
        providerTransactionId = providerTransactionId,
        date = date,
        receiver = receiver,
        nickname = nickname,
        senderAmount = senderAmount,
        senderAmountCurrency = senderAmountCurrency,
        receiverAmount = receiverAmount,
        receiverAmountCurrency = receiverAmountCurrency,
        status = status,
        topUpPlan = "",
        autoPayInterval = null
)

/**
 * Plan and auto-pay interval are not written, matching the entity's fields.
 */
internal fun TransactionItem.toEntity() =
    RecentTransactionEntity(
        id = id,
        type = type,
        date = date,
        receiver = receiver,
        nickname = nickname,
        senderAmount = senderAmount,
        senderAmountCurrency = senderAmountCurrency,
        receiverAmount = receiverAmount,
        receiverAmountCurrency = receiverAmountCurrency,
        providerTransactionId = providerTransactionId,
        status = status
    )

/**
 * Charged amount maps to the sender side and billed amount to the receiver side; bill payments
 * carry no plan or interval.
 */
internal fun BillPaymentConfirmation.toNewTransaction(receiver: String, nickname: String, status: TransactionStatus) =
    NewTransaction(
        providerTransactionId = transactionReference,
        type = TransactionType.BillPay,
        receiver = receiver,
        nickname = nickname,
        senderAmount = chargedAmount,
        senderAmountCurrency = chargedCurrency,
        receiverAmount = billedAmount,
        receiverAmountCurrency = billedCurrency,
        status = status,
        topUpPlan = null,
        autoPayInterval = null
    )

internal fun TransactionItem.asFavouriteTransaction(): FavouriteTransaction? {
    val phoneUtil = PhoneNumberUtil.getInstance()
    return try {
        // With an empty region, receiver must be in international form with a leading "+",
        // otherwise parsing throws and null is returned.
        val phoneNumber = phoneUtil.parse(receiver, "")
        FavouriteTransaction(
            msisdn = receiver,
            countryCode = phoneUtil.getRegionCodeForNumber(phoneNumber),
            topUpType = type.type,
            productId = topUpPlan.orEmpty(),
            isTaxEnabled = false,
            autoPayInterval = autoPayInterval,
            amount = senderAmount.toDouble().toMoneyFormat(senderAmountCurrency)
        )
    } catch (e: NumberParseException) {
        // Parse failures are printed to standard error rather than through Timber, and no
        // favourite is produced.
        System.err.println("NumberParseException was thrown: $e")
        null
    }
}

internal fun Transaction.toTransactionItem() = TransactionItem(
        id = id,
        type = type,
        providerTransactionId = providerTransactionId,
        date = date,
        receiver = receiver,
        nickname = nickname,
        senderAmount = senderAmount,
        senderAmountCurrency = senderAmountCurrency,
        receiverAmount = receiverAmount,
        receiverAmountCurrency = receiverAmountCurrency,
        status = status,
        autoPayInterval = autoPayInterval,
        topUpPlan = topUpPlan
)

/**
 * Copies only id, name, phone number and interval.
 */
internal fun TopUpAutoPay.toAutoPayItem() =
    AutoPayItem(
        id = id,
        name = name,
        phoneNumber = phoneNumber,
        interval = interval
    )

/**
 * Card holder becomes customerName; cvv comes from the caller.
 */
internal fun NewCard.toCardPayment(cvv: String) = CardPayment(
    customerName = cardHolder,
    expiryMonth = expiryMonth,
    expiryYear = expiryYear,
    cardNumber = cardNumber,
    cvv = cvv
)

/**
 * Stamps the token with the current time in milliseconds alongside its type.
 */
internal fun ApiToken.toCachedToken(type: TokenType) =
    CachedToken(System.currentTimeMillis(), type, this)

/**
 * Forwards to the store with defaults: all types, 50 items, no auto-pay, no starting id.
 */
internal suspend fun TransactionStore.getTransactions(
    type: TransactionType = TransactionType.All,
    limit: Int = 50,
    includeAutoPay: Boolean = false,
    fromID: Long? = null
) = this.getTransactions(type, limit, includeAutoPay, fromID)

/**
 * Takes first letters of at most two parts, e.g. "ann marie lee" splits into "ann" and "marie lee"
 * giving "AM"; an empty string gives "".
 */
internal fun String.toInitials(): String = takeIfNotEmpty()
        ?.split(' ', limit = 2)
        ?.mapNotNull { it.firstOrNull()?.toUpperCase()?.toString() }
        ?.reduce(String::plus)
        .orEmpty()

/**
 * Only shrinks when a side exceeds maxSize, using the caller-supplied width-to-height ratio rather
 * than one read from the bitmap.
 */
internal fun Bitmap.toMaxSize(maxSize: Int, ratio: Float): Bitmap = when {
    width > maxSize || height > maxSize -> {
        when {
            width > maxSize && height > maxSize && width == height ->
                Bitmap.createScaledBitmap(this, maxSize, maxSize, true)
            // Wider images get width maxSize, e.g. maxSize 1000 and ratio 2.0 give 1000 by 500.
            ratio > 1 -> Bitmap.createScaledBitmap(this, maxSize, (maxSize / ratio).toInt(), true)
            else -> Bitmap.createScaledBitmap(this, (maxSize * ratio).toInt(), maxSize, true)
        }
    }
    else -> this
}

/**
 * Suspends until the SDK reports success, cancel or error through the callbacks registered on
 * callbackManager, mapping each to an FbLoginState.
 */
internal suspend fun LoginManager.awaitLogin(callbackManager: CallbackManager) =
    suspendCancellableCoroutine<FbLoginState> { cont ->
        val callback = object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                cont.resume(FbLoginState.Success(result))
            }

            override fun onCancel() {
                cont.resume(FbLoginState.Cancel)
            }

            override fun onError(error: FacebookException) {
                cont.resume(FbLoginState.Error)
            }
        }
        // On coroutine cancellation the callback is unregistered so a late result cannot resume a
        // cancelled continuation.
        cont.invokeOnCancellation { unregisterCallback(callbackManager) }
        registerCallback(callbackManager, callback)
    }

internal suspend fun awaitProfile(token: AccessToken): JSONObject? =
    suspendCancellableCoroutine { cont ->
        // The Graph callback may fire more than once; resume only the first time
        var isResumed = false
        // Requests the signed-in user's own profile; a failed request resumes with a null object.
        val request = GraphRequest.newMeRequest(
            token, object : GraphRequest.GraphJSONObjectCallback {
                override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
                    if (!isResumed) {
                        isResumed = true
                        cont.resume(obj)
                    }
                }
            }
        )
        val parameters = Bundle()
        // Asks only for email and a large picture.
        parameters.putString("fields", "email,picture.type(large)")
        request.parameters = parameters
        val task = request.executeAsync()
        // Cancelling the coroutine cancels the running async request.
        cont.invokeOnCancellation { task.cancel(true) }
    }
