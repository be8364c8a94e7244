// Stand-in for the app's backend: top-ups (token, countries, products, upsells, add-ons, promo codes, purchases,
// status, Google Pay receipt, auto-pays) and the payment web page the app opens in its WebView.
package backend;

import backend.BackendServer.Auth;
import backend.BackendServer.Service;
import backend.Http.Call;
import backend.Http.Failure;
import backend.Http.Reply;
import backend.Model.AutoPay;
import backend.Model.Card;
import backend.Model.Product;
import backend.Model.Purchase;
import backend.Model.TopUpCountry;
import backend.Model.Upsell;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static backend.Http.blank;
import static backend.Http.escapeHtml;
import static backend.Http.required;
import static backend.Http.str;

/**
 * Routes under `topups/` plus the payment page `payment/{purchase_id}`.
 */
final class TopUpRoutes {
    private static final Pattern MOBILE = Pattern.compile("^\\+[0-9]{7,15}$");
    private static final List<String> INTERVALS = List.of("7", "30", "60", "90", "plan");
    /** Where the payment page's buttons end; the app's WebView reads purchase_cancelled and error from it. */
    static final String COMPLETE_URL = "dia://topup-complete";

    private TopUpRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "topups/token", Auth.BEARER, null, c -> {
            JsonObject body = c.object();
            checkApiUser(c, str(body, "user_id"));
            required(body, "device");
            return s.serviceToken(Service.TOPUP, c.user);
        });
        s.route("GET", "topups/countries", Auth.BEARER, Service.TOPUP, c -> Map.of("data", s.catalog.topUpCountries));
        s.route("GET", "topups/products", Auth.BEARER, Service.TOPUP, c -> products(s, c));
        s.route("GET", "topups/products/{product_id}/addons", Auth.BEARER, Service.TOPUP, c -> addons(s, c));
        s.route("GET", "topups/products/{product_id}/upsells", Auth.BEARER, Service.TOPUP, c -> upsell(s, c.param(1)));
        s.route("POST", "topups/validate_promo", Auth.BEARER, Service.TOPUP, c -> {
            JsonObject body = c.object();
            Product product = product(s, required(body, "product_id"));
            checkMobile(s, product, required(body, "mobile_number"));
            checkPromo(s, product, required(body, "promo_code"));
            return BackendServer.UNIT;
        });
        s.route("POST", "topups/purchases", Auth.BEARER, Service.TOPUP, c -> purchase(s, c));
        s.route("GET", "topups/purchases/{purchase_id}/status", Auth.BEARER, Service.TOPUP,
            c -> status(ownPurchase(s, c)));
        s.route("POST", "topups/purchases/{purchase_id}/receipt", Auth.BEARER, Service.TOPUP, c -> receipt(s, c));
        s.route("GET", "topups/autopays", Auth.BEARER, Service.TOPUP,
            c -> Map.of("data", s.autoPays.stream().filter(a -> a.userUuid.equals(c.user.uuid)).toList()));
        s.route("DELETE", "topups/autopays/{autopay_id}", Auth.BEARER, Service.TOPUP, c -> {
            AutoPay a = s.autoPays.stream()
                .filter(x -> x.id.equals(c.param(1)) && x.userUuid.equals(c.user.uuid)).findFirst()
                .orElseThrow(() -> Failure.notFound("No such auto-pay"));
            s.autoPays.remove(a);
            return BackendServer.UNIT;
        });
        s.route("GET", "payment/{purchase_id}", Auth.NONE, null, c -> page(s, c));
        s.route("GET", "payment/{purchase_id}/{action}", Auth.NONE, null, c -> pageAction(s, c));
    }

    /** ApiUser.user_id (or BillPayApiUser.uuid) must be the signed-in user's profile uuid. */
    static void checkApiUser(Call c, String uuid) {
        if (!c.user.uuid.equals(uuid)) {
            throw Failure.api(403, "authorization_error", "invalid_user", "The user id is not the signed-in user's");
        }
    }

    private static Object products(BackendServer s, Call c) {
        String code = c.query.get("country");
        TopUpCountry country = blank(code) ? null : s.catalog.country(code);
        if (country == null) throw Failure.badRequest("Unknown top-up country: " + code);
        JsonObject o = new JsonObject();
        o.addProperty("preferred_product_type", country.codeAlpha2.equals("JM") ? "plan" : "topup");
        o.add("plans", productsOf(s, country.codeAlpha2, "plan"));
        o.add("topups", productsOf(s, country.codeAlpha2, "topup"));
        return o;
    }

    private static JsonArray productsOf(BackendServer s, String country, String kind) {
        return BackendServer.GSON.toJsonTree(s.catalog.products.stream()
            .filter(p -> p.country.equals(country) && p.kind.equals(kind)).toList()).getAsJsonArray();
    }

    private static Object addons(BackendServer s, Call c) {
        Product product = product(s, c.param(1));
        if (product.kind.endsWith("addon")) throw Failure.badRequest("An add-on has no add-ons");
        JsonObject o = new JsonObject();
        o.add("plans", new JsonArray());
        o.add("topups", new JsonArray());
        String kind = product.kind + "_addon";
        o.add(kind + "s", productsOf(s, product.country, kind));
        return o;
    }

    /** The upsell offered for a product; 404 means "no upsell". */
    private static Upsell upsell(BackendServer s, String productId) {
        product(s, productId);
        return s.catalog.upsells.stream()
            .filter(u -> u.originalProductIdWithoutTax.equals(productId) || productId.equals(u.originalProductIdWithTax))
            .findFirst().orElseThrow(() -> Failure.notFound("No upsell for this product"));
    }

    private static Product product(BackendServer s, String id) {
        Product p = s.catalog.product(id);
        if (p == null) throw Failure.notFound("No such product: " + id);
        return p;
    }

    private static void checkMobile(BackendServer s, Product product, String mobile) {
        TopUpCountry country = s.catalog.country(product.country);
        if (!MOBILE.matcher(mobile).matches()
            || country.diallingCodes.stream().noneMatch(code -> mobile.startsWith("+" + code))) {
            throw Failure.api(400, "request_data_error", "invalid_account",
                "The mobile number " + mobile + " cannot be topped up with this product");
        }
    }

    /** A promo code is valid for every product if general, else only for the product its upsell offers. */
    private static void checkPromo(BackendServer s, Product product, String code) {
        boolean valid = s.catalog.promoCodes.contains(code) || s.catalog.upsells.stream().anyMatch(u -> u.promoCode.equals(code)
            && (u.productIdWithoutTax.equals(product.withoutTax.id) || product.withTax.id.equals(u.productIdWithTax)));
        if (!valid) {
            throw Failure.source("invalid_promo_code", "03", "InvalidPromoCode: the promo code " + code + " is not valid for this product",
                "The promo code is not valid");
        }
    }

    /** `POST topups/purchases`: [ProductPurchase main, optional add-on] -> Purchase with its payment options. */
    private static JsonObject purchase(BackendServer s, Call c) {
        List<JsonObject> items = c.objects();
        if (items.isEmpty() || items.size() > 2) throw Failure.badRequest("One product and at most one add-on are expected");
        JsonObject main = items.get(0);
        checkApiUser(c, str(main, "uuid"));
        Product product = product(s, required(main, "product_id_without_tax"));
        if (product.kind.endsWith("addon") || !product.withoutTax.id.equals(str(main, "product_id_without_tax"))) {
            throw Failure.badRequest("product_id_without_tax must be a product's without-tax id");
        }
        String withTaxId = str(main, "product_id_with_tax");
        if (withTaxId != null && !withTaxId.equals(product.withTax.id)) throw Failure.badRequest("product_id_with_tax does not match the product");
        String mobile = required(main, "mobile_number");
        checkMobile(s, product, mobile);
        String promo = str(main, "promo_code");
        if (!blank(promo)) checkPromo(s, product, promo);
        String interval = str(main, "auto_pay_interval");
        if (interval != null) {
            if (!INTERVALS.contains(interval)) throw Failure.badRequest("auto_pay_interval must be one of " + INTERVALS);
            boolean exists = s.autoPays.stream().anyMatch(a -> a.userUuid.equals(c.user.uuid)
                && a.mobileNumber.equals(mobile) && a.productType.equals(product.kind));
            if (exists) {
                throw Failure.source("auto_pay_error", "03", "AutoPayAlreadyExists: " + mobile + " already has an auto-pay",
                    "This number already has an auto-pay");
            }
        }
        Product addon = null;
        boolean addonWithTax = false;
        if (items.size() == 2) {
            JsonObject second = items.get(1);
            checkApiUser(c, str(second, "uuid"));
            addon = product(s, required(second, "product_id_without_tax"));
            addonWithTax = str(second, "product_id_with_tax") != null;
            if (!addon.kind.equals(product.kind + "_addon") || !addon.country.equals(product.country)) {
                throw Failure.badRequest("The second product is not an add-on of the first");
            }
            if (!mobile.equals(str(second, "mobile_number"))) throw Failure.badRequest("The add-on is for another number");
        }
        boolean withTax = withTaxId != null;
        double amount = Double.parseDouble((withTax ? product.withTax : product.withoutTax).localAmountIncFee);
        if (addon != null) amount += Double.parseDouble((addonWithTax ? addon.withTax : addon.withoutTax).localAmountIncFee);

        Purchase p = new Purchase();
        p.id = java.util.UUID.randomUUID().toString();
        p.userUuid = c.user.uuid;
        p.mobileNumber = mobile;
        p.product = product;
        p.withTax = withTax;
        p.addon = addon;
        p.autoPayInterval = interval;
        p.promoCode = blank(promo) ? null : promo;
        p.amount = Catalog.money(amount);
        s.purchases.add(p);

        JsonObject o = new JsonObject();
        o.addProperty("purchase_id", p.id);
        JsonArray options = new JsonArray();
        String page = s.baseUrl() + "payment/" + p.id;
        for (Card card : s.cards) {
            if (!card.userUuid.equals(c.user.uuid)) continue;
            String type = s.catalog.cardTypes.stream().filter(t -> t.type.equals(card.cardType))
                .map(t -> t.name).findFirst().orElse(card.cardType);
            JsonObject saved = option(p, card.fullNumber.substring(card.fullNumber.length() - 4),
                page + "?method=saved&card=" + card.id, type, card.icon);
            saved.addProperty("expiry_date", card.expiryMonth + "/" + card.expiryYear);
            saved.addProperty("payment_method_reference", card.id);
            options.add(saved);
        }
        options.add(option(p, "Credit or debit card", page + "?method=card", "Card", "/images/cards/new.png"));
        options.add(option(p, "PayPal", page + "?method=paypal", "PayPal", "/images/payment/paypal.png"));
        JsonObject googlePay = option(p, "Google Pay", page + "?method=googlepay", "GooglePay", "/images/payment/googlepay.png");
        JsonObject configuration = new JsonObject();
        configuration.addProperty("card_networks", "VISA,MASTERCARD");
        configuration.addProperty("merchant_name", "Top-up test merchant");
        configuration.addProperty("card_auth_methods", "PAN_ONLY,CRYPTOGRAM_3DS");
        configuration.addProperty("gateway_name", "example");
        configuration.addProperty("merchant_id", "test-merchant");
        configuration.addProperty("numeric_merchant_id", "1234567");
        configuration.addProperty("country_code", "US");
        googlePay.add("payment_configuration", configuration);
        googlePay.addProperty("payment_method_reference", "googlepay-" + p.id);
        options.add(googlePay);
        o.add("payment_options", options);
        return o;
    }

    private static JsonObject option(Purchase p, String description, String url, String method, String icon) {
        JsonObject o = new JsonObject();
        o.addProperty("description", description);
        o.addProperty("url", url);
        o.addProperty("payment_method", method);
        o.addProperty("icon", icon);
        JsonObject cost = new JsonObject();
        cost.addProperty("amount", p.amount);
        cost.addProperty("currency", p.currency);
        cost.addProperty("decimal_places", "2");
        o.add("cost", cost);
        return o;
    }

    private static Purchase ownPurchase(BackendServer s, Call c) {
        Purchase p = s.purchase(c.param(1));
        if (p == null || !p.userUuid.equals(c.user.uuid)) throw Failure.notFound("No such purchase");
        return p;
    }

    /** TopUpPurchaseStatus of a purchase. */
    static JsonObject status(Purchase p) {
        JsonObject o = new JsonObject();
        o.addProperty("status", switch (p.status) {
            case PENDING -> "in-progress";
            case PAID -> "successful";
            case FAILED, CANCELLED -> "failed";
        });
        o.addProperty("is_complete", p.status != Purchase.Status.PENDING);
        return o;
    }

    /** `POST topups/purchases/{id}/receipt`: only the Google Pay stand-in's token pays the purchase. */
    private static JsonObject receipt(BackendServer s, Call c) {
        Purchase p = ownPurchase(s, c);
        JsonObject body = c.object();
        Model.PurchaseReceipt r = new Model.PurchaseReceipt();
        r.paymentMethod = required(body, "payment_method");
        r.paymentReference = str(body, "payment_reference");
        r.paymentToken = required(body, "payment_token");
        r.currency = required(body, "currency");
        r.amount = required(body, "amount");
        if (!BackendServer.GOOGLE_PAY_TOKEN.equals(r.paymentToken.trim())) {
            throw Failure.api(400, "payment_error", "invalid_payment_token", "The Google Pay payment token was refused");
        }
        if (p.status != Purchase.Status.PENDING) {
            throw Failure.api(409, "payment_error", "purchase_complete", "The purchase is already complete");
        }
        p.receipt = r;
        settle(s, p, Purchase.Status.PAID, "GooglePay");
        return status(p);
    }

    /** Ends a pending purchase; a paid one with an auto-pay interval creates the auto-pay. */
    private static void settle(BackendServer s, Purchase p, Purchase.Status status, String method) {
        synchronized (p) {
            if (p.status != Purchase.Status.PENDING) return;
            p.paidWith = method;
            p.status = status;
        }
        if (status == Purchase.Status.PAID && p.autoPayInterval != null) {
            AutoPay a = new AutoPay();
            a.id = s.nextId("AP");
            a.displayName = p.product.displayName;
            a.mobileNumber = p.mobileNumber;
            a.interval = p.autoPayInterval;
            a.userUuid = p.userUuid;
            a.productType = p.product.kind;
            s.autoPays.add(a);
        }
    }

    // ---- payment web page ------------------------------------------------------------------------

    private static Reply page(BackendServer s, Call c) {
        Purchase p = s.purchase(c.param(1));
        if (p == null) return Reply.html(404, "<!DOCTYPE html><html><body><h1>Unknown purchase</h1></body></html>");
        String method = c.query.getOrDefault("method", "card");
        String card = c.query.getOrDefault("card", "");
        String kind = method.equals("saved") ? "saved" : "new";
        String base = s.baseUrl() + "payment/" + p.id + "/";
        String suffix = "?method=" + enc(method) + (card.isEmpty() ? "" : "&card=" + enc(card));
        String html = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
            <title>Payment</title>
            <style>body{font-family:sans-serif;margin:24px}a.button{display:block;margin:12px 0;padding:14px;
            text-align:center;border-radius:6px;color:#fff;text-decoration:none}#pay{background:#2e7d32}
            #cancel{background:#757575}#fail{background:#c62828}</style></head>
            <body onload="window.postMessage('hide spinner', '*')">
            <h1>Pay %s %s</h1>
            <p>%s for %s, paid with %s%s.</p>
            <a class="button" id="pay" href="%spay%s" onclick="window.postMessage('pay %s', '*')">Pay</a>
            <a class="button" id="cancel" href="%scancel%s">Cancel</a>
            <a class="button" id="fail" href="%sfail%s" onclick="window.postMessage('error code %s: 05', '*'); window.postMessage('error %s: Payment declined', '*')">Fail</a>
            </body></html>
            """.formatted(p.amount, p.currency, escapeHtml(p.product.displayName), escapeHtml(p.mobileNumber),
            escapeHtml(method), card.isEmpty() ? "" : " " + escapeHtml(card),
            base, suffix, kind, base, suffix, base, suffix, kind, kind);
        return Reply.html(200, html);
    }

    /** The page's buttons: record the outcome, then redirect to dia://topup-complete with the query the app reads. */
    private static Reply pageAction(BackendServer s, Call c) {
        Purchase p = s.purchase(c.param(1));
        if (p == null) return Reply.html(404, "<!DOCTYPE html><html><body><h1>Unknown purchase</h1></body></html>");
        String method = c.query.getOrDefault("method", "card");
        String location = switch (c.param(2)) {
            case "pay" -> {
                settle(s, p, Purchase.Status.PAID, method);
                yield COMPLETE_URL + "?purchase_cancelled=false&error=";
            }
            case "cancel" -> {
                settle(s, p, Purchase.Status.CANCELLED, method);
                yield COMPLETE_URL + "?purchase_cancelled=true&error=";
            }
            case "fail" -> {
                settle(s, p, Purchase.Status.FAILED, method);
                yield COMPLETE_URL + "?purchase_cancelled=false&error=" + enc("Payment declined");
            }
            default -> throw Failure.notFound("Unknown payment action " + c.param(2));
        };
        return Reply.redirect(location, "<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"0;url="
            + escapeHtml(location) + "\"></head><body><a href=\"" + escapeHtml(location) + "\">Continue</a></body></html>");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
