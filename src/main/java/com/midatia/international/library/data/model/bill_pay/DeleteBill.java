/*
 * Moshi-serialised model naming one bill to delete; the constructor and copy give its id the JSON
 * name "bill".
 */
package com.midatia.international.library.data.model.bill_pay;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class DeleteBill {

    public final long billId;

    public DeleteBill(@Json(name = "bill") long bill) {
        this.billId = bill;
    }

    /**
     * Returns a new instance instead of changing this one, since billId is final.
     */
    public final DeleteBill copy(@Json(name = "bill") long bill) {
        return new DeleteBill(bill);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DeleteBill)) {
            return false;
        } else {
            DeleteBill otherBill = (DeleteBill)other;
            // Equality depends only on the id, so two instances with the same id are equal.
            return this.billId == otherBill.billId;
        }
    }


    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, which stays consistent with equality on
        // billId alone.
        return Long.hashCode(this.billId);
    }


    @Override
    public String toString() {
        return "DeleteBill(billId=" + this.billId + ')';
    }
}
