// Stand-in for the app's backend: the seeded catalogue (countries, top-up products, upsells, billers, rates, card types).
package backend;

import backend.Model.BillPayCountry;
import backend.Model.Biller;
import backend.Model.CardType;
import backend.Model.Country;
import backend.Model.ExchangeRate;
import backend.Model.PlanType;
import backend.Model.Product;
import backend.Model.ProductTaxes;
import backend.Model.TopUpCountry;
import backend.Model.Upsell;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fixed data the stand-in serves. Lists are public and mutable so a test can add to them.
 */
public final class Catalog {
    public final List<Country> countries = new ArrayList<>();
    public final List<TopUpCountry> topUpCountries = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Upsell> upsells = new ArrayList<>();
    /** Promo codes valid for every product (upsell codes are valid for their own product only). */
    public final List<String> promoCodes = new ArrayList<>(List.of("WELCOME10"));
    public final List<CardType> cardTypes = new ArrayList<>();
    public final List<BillPayCountry> billPayCountries = new ArrayList<>();
    public final List<Biller> billers = new ArrayList<>();
    public final List<ExchangeRate> internationalRates = new ArrayList<>();
    public final List<ExchangeRate> jamaicaRates = new ArrayList<>();

    Catalog(String baseUrl) {
        String[][] profileCountries = {
            {"Antigua and Barbuda", "AG"}, {"Barbados", "BB"}, {"Canada", "CA"}, {"Dominica", "DM"},
            {"Grenada", "GD"}, {"Guyana", "GY"}, {"Haiti", "HT"}, {"Ireland", "IE"}, {"Jamaica", "JM"},
            {"Saint Lucia", "LC"}, {"Trinidad and Tobago", "TT"}, {"United Kingdom", "GB"},
            {"United States", "US"}};
        for (String[] c : profileCountries) countries.add(new Country(c[0], c[1]));

        topUpCountry("Jamaica", "JM", "1876", "JMD", 155.0, "1876", "1658");
        topUpCountry("Trinidad and Tobago", "TT", "1868", "TTD", 6.75, "1868");
        topUpCountry("Haiti", "HT", "509", "HTG", 132.0, "509");
        topUpCountry("Barbados", "BB", "1246", "BBD", 2.0, "1246");

        for (TopUpCountry c : topUpCountries) {
            for (int usd : new int[]{5, 10, 20, 30}) {
                product(c, "topup", c.codeAlpha2 + "-TU-" + usd, "$" + usd + " Top-up", usd,
                    new PlanType("standard", "Standard"), List.of("Credit for calls, texts and data"), null)
                    .isPreferred = usd == 10;
            }
            product(c, "plan", c.codeAlpha2 + "-PL-7D", "7 Day Plan", 7,
                new PlanType("standard", "Standard"), List.of("Unlimited calls", "2 GB data", "Valid 7 days"), "plan");
            product(c, "plan", c.codeAlpha2 + "-PL-30D", "30 Day Plan", 25,
                new PlanType("stay_connected", "Stay Connected"), List.of("Unlimited calls", "10 GB data", "Valid 30 days"), "plan")
                .isPreferred = true;
        }
        product(country("JM"), "topup_addon", "JM-AD-DATA1", "1 GB Data Add-on", 3,
            new PlanType("addon", "Add-on"), List.of("1 GB data", "Valid 7 days"), null).addon = true;
        product(country("JM"), "plan_addon", "JM-AD-ROAM", "Roaming Add-on", 4,
            new PlanType("addon", "Add-on"), List.of("Calls from the US", "Valid 7 days"), null).addon = true;
        upsell("JM-TU-10", "JM-TU-20", "Get more for less", "Double your credit for $9 more", "UPSELL20");
        upsell("TT-TU-10", "TT-TU-20", "Get more for less", "Double your credit for $9 more", "UPSELL20");
        upsell("JM-PL-7D", "JM-PL-30D", "Stay connected all month", "Four times the days", "MONTHPLAN");

        String[][] types = {{"visa", "Visa"}, {"mastercard", "Mastercard"}, {"amex", "American Express"},
            {"discover", "Discover"}, {"dinersclub", "Diners Club"}, {"jcb", "JCB"}, {"maestro", "Maestro"},
            {"other", "Other"}};
        for (String[] t : types) cardTypes.add(new CardType(t[0], t[1]));

        billPayCountries.add(new BillPayCountry(1, "Jamaica", "JM"));
        billPayCountries.add(new BillPayCountry(2, "Trinidad and Tobago", "TT"));
        biller(baseUrl, 101, "Island Power and Light", "JM", "JMD", "10", "2.50");
        biller(baseUrl, 102, "Kingston Water Works", "JM", "JMD", "8", "1.50");
        biller(baseUrl, 103, "Harbour Cable TV", "JM", "JMD", null, "2.00");
        biller(baseUrl, 201, "Bay Electric Company", "TT", "TTD", "9", "3.00");

        internationalRates.add(new ExchangeRate("USD", 1.0));
        // A rate is the USD value of one unit of the currency.
        internationalRates.add(new ExchangeRate("TTD", 0.148));
        internationalRates.add(new ExchangeRate("JMD", 0.0065));
        jamaicaRates.add(new ExchangeRate("USD", 1.0));
        jamaicaRates.add(new ExchangeRate("JMD", 0.0064));
    }

    /** Formats a str-num: two decimals, dot separator. */
    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    public TopUpCountry country(String code) {
        return topUpCountries.stream().filter(c -> c.codeAlpha2.equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    /** The product whose without-tax or with-tax id is {@code id}, or null. */
    public Product product(String id) {
        return products.stream()
            .filter(p -> p.withoutTax.id.equals(id) || p.withTax.id.equals(id))
            .findFirst().orElse(null);
    }

    public Biller biller(long id) {
        return billers.stream().filter(b -> b.id == id).findFirst().orElse(null);
    }

    private void topUpCountry(String name, String code, String diallingCode, String currency, double rate, String... codes) {
        TopUpCountry c = new TopUpCountry();
        c.name = name;
        c.codeAlpha2 = code;
        c.diallingCodes = List.of(codes);
        c.countryDiallingCode = diallingCode;
        c.flagIcon = "/images/flags/" + code.toLowerCase(Locale.ROOT) + ".png";
        c.currency = currency;
        c.rate = rate;
        topUpCountries.add(c);
    }

    private Product product(TopUpCountry c, String kind, String id, String name, double usd, PlanType planType,
                            List<String> attributes, String autoPayInterval) {
        double fee = usd < 20 ? 0.99 : 1.49;
        Product p = new Product();
        p.country = c.codeAlpha2;
        p.kind = kind;
        p.withoutTax = taxes(id, usd, fee, c.rate);
        p.withTax = taxes(id + "-TAX", usd, fee + Math.round(usd * 7) / 100.0, c.rate);
        p.sourceCurrency = c.currency;
        p.displayAttributes = attributes;
        p.planType = planType;
        p.displayName = name;
        p.autoPayInterval = autoPayInterval;
        products.add(p);
        return p;
    }

    private static ProductTaxes taxes(String id, double usd, double fee, double rate) {
        ProductTaxes t = new ProductTaxes();
        t.id = id;
        t.localFeeAmount = money(fee);
        t.localAmountExcFee = money(usd);
        t.localAmountIncFee = money(usd + fee);
        t.sourceFeeAmount = money(0);
        t.sourceAmountExcFee = money(usd * rate);
        t.sourceAmountIncFee = money(usd * rate);
        return t;
    }

    private void upsell(String from, String to, String title, String subtext, String promoCode) {
        Product original = product(from);
        Product offered = product(to);
        Upsell u = new Upsell();
        u.title = title;
        u.subtext = subtext;
        u.amount = offered.withoutTax.localAmountIncFee;
        u.productIdWithoutTax = offered.withoutTax.id;
        u.productIdWithTax = offered.withTax.id;
        u.originalProductIdWithoutTax = original.withoutTax.id;
        u.originalProductIdWithTax = original.withTax.id;
        u.promoCode = promoCode;
        upsells.add(u);
    }

    private void biller(String baseUrl, long id, String name, String country, String currency, String digits, String fee) {
        Biller b = new Biller();
        b.id = id;
        b.name = name;
        b.countryCodeAlpha2 = country;
        b.localCurrency = currency;
        b.accountNumberDigits = digits;
        b.processingFee = fee;
        b.logoUrl = baseUrl + "images/billers/" + id + ".png";
        billers.add(b);
    }
}
