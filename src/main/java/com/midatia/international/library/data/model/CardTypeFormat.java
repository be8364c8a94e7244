/*
 * Card brands, each holding a short type name, a CVV length, a regex over the card number's
 * leading digits and the mask used to format the number. AMEX is the only brand with a four-digit
 * CVV and the 15-digit mask. OTHER has an empty pattern.
 */
package com.midatia.international.library.data.model;

public enum CardTypeFormat {

    AMEX("amex",4,"(\n        (34)|\n        (37)).*", MaskDigit.DIGITS15.INSTANCE),
    DINERS_CLUB("dinersclub",3,"(\n        (30[0 - 5])|\n        (36)|\n        (38)|\n        (39)).*"),
    DISCOVER("discover",3,"(\n        (6011)|\n        (64[4-9])|\n        (65)).*"),
    JCB("jcb",3,"(\n        (2131)|\n        (1800)|\n        (352[89]|35[3-8][0-9])).*"),
    MASTERCARD("mastercard",3,"(\n        (5[1-5])|\n" +
            "        (222[1-9])|\n" +
            "        (22[3-9])|\n" +
            "        (2[3-6])|\n" +
            "        (27[01])|\n" +
            "        (2720)).*"),
    VISA("visa",3,"(4).*"),


    MAESTRO("maestro",3,"(\n        (493698)" +
            "|\n        (50[0-3][0-9]{3}|5040[0-9]{2}|5041[0-6][0-9]|50417[0-4])" +
            "|\n        (50417[6-9]|5041[89][0-9]|504[2-9][0-9]{2}|505[0-9]{3}|506[0-5][0-9]{2}|5066[0-8][0-9]|50669[0-8])" +
            "|\n        (506779|5067[89][0-9]|506[89][0-9]{2}|50[78][0-9]{3})" +
            "|\n        (5[6-9])" +
            "|\n        (63)" +
            "|\n        (67)" +
            "|\n        (6)).*"),

    OTHER("other",3,"");

    public final String type;
    public final int cvvLength;
    public final String pattern;
    public final MaskDigit maskDigit;

    /**
     * Full constructor; only AMEX calls it directly.
     */
    CardTypeFormat(String type, int cvvLength, String pattern, MaskDigit maskDigit){
        this.type = type;
        this.cvvLength = cvvLength;
        this.pattern = pattern;
        this.maskDigit = maskDigit;
    }

    CardTypeFormat(String type, int cvvLength, String pattern){
        // Passes MaskDigit.DIGITS16.INSTANCE, so every brand except AMEX gets the 16-digit mask.
        this(type,cvvLength,pattern, MaskDigit.DIGITS16.INSTANCE);
    }
}
