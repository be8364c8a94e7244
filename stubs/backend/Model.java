// Stand-in for the app's backend: the in-memory records it keeps (users, purchases, transactions, cards, bills, ...).
// Gson writes them with snake_case names (see BackendServer.GSON); transient fields stay on the server.
package backend;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of the stand-in backend. Fields are public so a test can read and arrange them.
 */
public final class Model {
    private Model() {
    }

    /** A registered user; written as the app's `User`. */
    public static final class User {
        public String uid;
        public String uuid;
        public String email;
        public String firstName;
        public String lastName;
        public String phoneNumber;
        public String dateOfBirth;
        @SerializedName("code_alpha_2")
        public String codeAlpha2;
        public String state;
        public String city;
        public String nationality;
        public String profilePicture;
        public String appFeatures = "all-features";
        public List<String> userLocationFeatures = new ArrayList<>(List.of("send-money", "bill-pay", "digital-cards"));
        public transient String password;
        public transient String socialProvider;
        public transient byte[] pictureBytes;
        public transient String pictureContentType;
    }

    /** A top-up purchase made with `POST topups/purchases`; its status follows the payment page or Google Pay receipt. */
    public static final class Purchase {
        public enum Status { PENDING, PAID, FAILED, CANCELLED }

        public String id;
        public String userUuid;
        public String mobileNumber;
        public Product product;
        public boolean withTax;
        public Product addon;
        public String autoPayInterval;
        public String promoCode;
        public String amount;
        public String currency = "USD";
        public volatile Status status = Status.PENDING;
        /** The payment method that ended the purchase ("card", "saved", "paypal", "GooglePay"). */
        public volatile String paidWith;
        /** The Google Pay receipt posted for it, if any. */
        public volatile PurchaseReceipt receipt;
    }

    /** The Google Pay receipt body of `POST topups/purchases/{id}/receipt`. */
    public static final class PurchaseReceipt {
        public String paymentMethod;
        public String paymentReference;
        public String paymentToken;
        public String currency;
        public String amount;
    }

    /** A recorded transaction; written as the app's `Transaction`. */
    public static final class Transaction {
        public String id;
        public String providerTransactionId;
        public String type;
        public String date;
        public String receiver;
        public String nickname;
        public String senderAmount;
        public String senderAmountCurrency;
        public String receiverAmount;
        public String receiverAmountCurrency;
        public String status;
        public String topupPlan;
        public String autoPayInterval;
        public transient String userUuid;
    }

    /** A recurring top-up, created when a purchase with an auto-pay interval is paid. */
    public static final class AutoPay {
        public String id;
        public String displayName;
        public String mobileNumber;
        public String interval;
        public transient String userUuid;
        /** "topup" or "plan". */
        public transient String productType;
    }

    /** A saved card; written as the app's `Card` (number masked). */
    public static final class Card {
        public String id;
        public String customerName;
        public String cardNumber;
        public String cardType;
        public String expiryMonth;
        public String expiryYear;
        @SerializedName("address_1")
        public String address1;
        public String townCity;
        public String country;
        public String zipPostal;
        public String icon;
        public transient String fullNumber;
        public transient String userUuid;
    }

    /** A bill the user added; written as the app's `Bill`. */
    public static final class Bill {
        public long id;
        public String billerName;
        public String nickname;
        public String currency;
        public String accountNumber;
        public String logoUrl;
        public String processingFee;
        public transient long billerId;
        public transient String userUuid;
    }

    /** A bill payment made with `POST bills/{id}/pay`; written as the app's `BillPaymentConfirmation`. */
    public static final class BillPayment {
        public String chargedAmount;
        public String chargedCurrency;
        public String billedAmount;
        public String billedCurrency;
        public double fxRate;
        public String transactionDate;
        public String transactionReference;
        public transient long billId;
        public transient String userUuid;
    }

    // ---- seeded catalogue ------------------------------------------------------------------------

    public static final class Country {
        public String name;
        @SerializedName("code_alpha_2")
        public String codeAlpha2;

        Country(String name, String codeAlpha2) {
            this.name = name;
            this.codeAlpha2 = codeAlpha2;
        }
    }

    public static final class TopUpCountry {
        public String name;
        @SerializedName("code_alpha_2")
        public String codeAlpha2;
        public List<String> diallingCodes;
        public String countryDiallingCode;
        public String flagIcon;
        public transient String currency;
        public transient double rate;
    }

    public static final class ProductTaxes {
        public String id;
        public String localFeeAmount;
        public String localAmountIncFee;
        public String sourceFeeAmount;
        public String sourceAmountIncFee;
        public String localAmountExcFee;
        public String sourceAmountExcFee;
    }

    public static final class PlanType {
        public String type;
        public String displayName;

        PlanType(String type, String displayName) {
            this.type = type;
            this.displayName = displayName;
        }
    }

    /** A top-up product; written as the app's `TopUpProduct`. */
    public static final class Product {
        public ProductTaxes withoutTax;
        public ProductTaxes withTax;
        public boolean isPreferred;
        public String operatorBonusAmount = "0";
        public String localFeeType = "flat";
        public String localCurrency = "USD";
        public String sourceFeeType = "flat";
        public String sourceCurrency;
        public List<String> displayAttributes;
        public PlanType planType;
        public String displayName;
        public Boolean addon;
        public String imageUrl;
        public String autoPayInterval;
        public transient String country;
        /** "topup", "plan", "topup_addon" or "plan_addon". */
        public transient String kind;
    }

    public static final class Upsell {
        public String title;
        public String subtext;
        public String amount;
        public String productIdWithoutTax;
        public String productIdWithTax;
        public String originalProductIdWithoutTax;
        public String originalProductIdWithTax;
        public String yesButtonText = "Yes, upgrade";
        public String noButtonText = "No, thanks";
        public String promoCode;
    }

    public static final class CardType {
        public String type;
        public String name;
        public String icon;

        CardType(String type, String name) {
            this.type = type;
            this.name = name;
            this.icon = "/images/cards/" + type + ".png";
        }
    }

    public static final class BillPayCountry {
        public long id;
        public String name;
        @SerializedName("code_alpha_2")
        public String codeAlpha2;
        public String flagIcon;

        BillPayCountry(long id, String name, String codeAlpha2) {
            this.id = id;
            this.name = name;
            this.codeAlpha2 = codeAlpha2;
            this.flagIcon = "/images/flags/" + codeAlpha2.toLowerCase() + ".png";
        }
    }

    public static final class Biller {
        public long id;
        public String name;
        @SerializedName("country_code_alpha_2")
        public String countryCodeAlpha2;
        public String localCurrency;
        public String accountNumberDigits;
        public String maskCheck;
        public String processingFee;
        public String logoUrl;
    }

    public static final class ExchangeRate {
        public String currency;
        public double rate;

        ExchangeRate(String currency, double rate) {
            this.currency = currency;
            this.rate = rate;
        }
    }
}
