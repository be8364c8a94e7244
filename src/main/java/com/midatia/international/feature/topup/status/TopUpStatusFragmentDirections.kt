/*
 * Defines the three navigation actions that leave the top-up status screen. Two data classes pair
 * a generated action id with arguments that are packed into a new Bundle each time `arguments` is
 * read. The companion factories are the entry points, and they return these objects as plain
 * NavDirections. The failure action carries only its id and no arguments.
 */
package com.midatia.international.feature.topup.status

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.midatia.international.feature.topup.payment.TopUpPaymentArgs
import com.digicelgroup.topup.R
import java.io.Serializable

/**
 * The private constructor means the outer class is only a namespace for its nested types and
 * companion factories.
 */
class TopUpStatusFragmentDirections private constructor() {
    data class ToTopUpConfirmation(
        val topUpPaymentArgs: TopUpPaymentArgs?,
        val transactionId: String,
        val topUpType: String,
        val previousDestination: String
    ) : NavDirections {
        override val actionId: Int = R.id.to_top_up_confirmation

        /**
         * The suppression silences the compile-time cast warning. At run time, the
         * isAssignableFrom checks below decide which put call runs.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tried first, so it wins if both interfaces apply. If neither
                // applies, the payment object is left out of the bundle entirely. A null
                // topUpPaymentArgs is stored as a null entry under the key.
                if (Parcelable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
                    result.putParcelable("topUpPaymentArgs", this.topUpPaymentArgs as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
                    result.putSerializable("topUpPaymentArgs", this.topUpPaymentArgs as
                            Serializable?)
                }
                // The strings are stored under keys equal to their property names. Because the
                // getter builds a new Bundle on each read, editing a returned bundle does not
                // change later reads.
                result.putString("transactionId", this.transactionId)
                result.putString("topUpType", this.topUpType)
                result.putString("previousDestination", this.previousDestination)
                return result
            }
    }

    data class ToTopUpConfirmationPending(
        val topUpPaymentArgs: TopUpPaymentArgs?,
        val topUpType: String
    ) : NavDirections {
        override val actionId: Int = R.id.to_top_up_confirmation_pending

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
                    result.putParcelable("topUpPaymentArgs", this.topUpPaymentArgs as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
                    result.putSerializable("topUpPaymentArgs", this.topUpPaymentArgs as
                            Serializable?)
                }
                // This action carries only the payment object and the type, with no transaction id
                // or previous destination.
                result.putString("topUpType", this.topUpType)
                return result
            }
    }

    companion object {
        fun toTopUpConfirmation(
            topUpPaymentArgs: TopUpPaymentArgs?,
            transactionId: String,
            topUpType: String,
            previousDestination: String
        ): NavDirections = ToTopUpConfirmation(topUpPaymentArgs, transactionId, topUpType, previousDestination)

        fun toTopUpConfirmationPending(topUpPaymentArgs: TopUpPaymentArgs?, topUpType: String): NavDirections =
            ToTopUpConfirmationPending(topUpPaymentArgs, topUpType)

        /**
         * ActionOnlyNavDirections supplies the action id with an empty argument set.
         */
        fun toTopUpConfirmationFailure(): NavDirections =
            ActionOnlyNavDirections(R.id.to_top_up_confirmation_failure)
    }
}
