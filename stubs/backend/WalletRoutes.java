// Stand-in for the app's backend: transactions, saved cards (card on file) and bill pay.
package backend;

import backend.BackendServer.Auth;
import backend.BackendServer.Service;
import backend.Http.Call;
import backend.Http.Failure;
import backend.Model.Bill;
import backend.Model.BillPayment;
import backend.Model.Biller;
import backend.Model.Card;
import backend.Model.ExchangeRate;
import backend.Model.Transaction;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Http.blank;
import static backend.Http.number;
import static backend.Http.required;
import static backend.Http.str;

/**
 * Routes under `transactions`, `cards` and `bills`.
 */
final class WalletRoutes {
    private static final List<String> TYPES = List.of("top-up", "bill-pay");
    private static final List<String> STATUSES = List.of("successful", "failed", "in-progress", "error");

    private WalletRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "transactions", Auth.BEARER, null, c -> createTransactions(s, c));
        s.route("GET", "transactions", Auth.BEARER, null, c -> listTransactions(s, c));
        s.route("GET", "transactions/{transaction_id}", Auth.BEARER, null, c -> s.transactions.stream()
            .filter(t -> t.id.equals(c.param(1)) && t.userUuid.equals(c.user.uuid)).findFirst()
            .orElseThrow(() -> Failure.notFound("No such transaction")));

        s.route("POST", "cards/token", Auth.BEARER, null, c -> {
            JsonObject body = c.object();
            TopUpRoutes.checkApiUser(c, str(body, "user_id"));
            required(body, "device");
            return s.serviceToken(Service.CARD, c.user);
        });
        s.route("GET", "cards/types", Auth.BEARER, Service.CARD, c -> Map.of("data", s.catalog.cardTypes));
        s.route("GET", "cards", Auth.BEARER, Service.CARD,
            c -> Map.of("data", s.cards.stream().filter(k -> k.userUuid.equals(c.user.uuid)).toList()));
        s.route("GET", "cards/{card_id}", Auth.BEARER, Service.CARD, c -> {
            Card card = ownCard(s, c);
            JsonObject o = new JsonObject();
            o.addProperty("customer_name", card.customerName);
            o.addProperty("expiry_month", card.expiryMonth);
            o.addProperty("expiry_year", card.expiryYear);
            o.addProperty("card_number", card.fullNumber);
            return o;
        });
        s.route("POST", "cards", Auth.BEARER, Service.CARD, c -> createCard(s, c));
        s.route("POST", "cards/{card_id}", Auth.BEARER, Service.CARD, c -> {
            Card card = ownCard(s, c);
            JsonObject body = c.object();
            String month = required(body, "expiry_month");
            String year = required(body, "expiry_year");
            checkExpiry(month, year);
            card.expiryMonth = month;
            card.expiryYear = year;
            return BackendServer.UNIT;
        });
        s.route("DELETE", "cards/{card_id}", Auth.BEARER, Service.CARD, c -> {
            s.cards.remove(ownCard(s, c));
            return BackendServer.UNIT;
        });

        s.route("POST", "bills/token", Auth.BEARER, null, c -> {
            JsonObject body = c.object();
            TopUpRoutes.checkApiUser(c, c.user.uid.equals(str(body, "uid")) ? str(body, "uuid") : null);
            return s.serviceToken(Service.BILL, c.user);
        });
        s.route("GET", "bills/countries", Auth.BEARER, null, c -> Map.of("data", s.catalog.billPayCountries));
        s.route("GET", "bills/billers", Auth.BEARER, Service.BILL, c -> Map.of("data", s.catalog.billers));
        s.route("GET", "bills/fx/international", Auth.BEARER, Service.BILL, c -> Map.of("data", s.catalog.internationalRates));
        s.route("GET", "bills/fx/jamaica", Auth.BEARER, Service.BILL, c -> Map.of("data", s.catalog.jamaicaRates));
        s.route("GET", "bills", Auth.BEARER, Service.BILL,
            c -> Map.of("data", s.bills.stream().filter(b -> b.userUuid.equals(c.user.uuid)).toList()));
        s.route("POST", "bills", Auth.BEARER, Service.BILL, c -> addBill(s, c));
        s.route("DELETE", "bills/{bill_id}", Auth.BEARER, Service.BILL, c -> {
            s.bills.remove(ownBill(s, c));
            return BackendServer.UNIT;
        });
        s.route("POST", "bills/{bill_id}/pay", Auth.BEARER, Service.BILL, c -> payBill(s, c));
    }

    // ---- transactions ----------------------------------------------------------------------------

    /** `POST transactions`: one NewTransaction or an array -> TransactionAdded {id} (of the first). */
    private static JsonObject createTransactions(BackendServer s, Call c) {
        if (s.takeTransactionRefusal()) {
            throw Failure.api(500, "server_error", "internal_error", "The transaction could not be stored");
        }
        List<JsonObject> items = c.objects();
        if (items.isEmpty()) throw Failure.badRequest("At least one transaction is expected");
        List<Transaction> checked = new ArrayList<>();
        for (JsonObject o : items) {
            Transaction t = new Transaction();
            t.providerTransactionId = required(o, "provider_transaction_id");
            t.type = required(o, "type");
            if (!TYPES.contains(t.type)) throw Failure.badRequest("type must be one of " + TYPES);
            t.receiver = required(o, "receiver");
            t.nickname = blank(str(o, "nickname")) ? "" : str(o, "nickname");
            t.senderAmount = Catalog.money(number(required(o, "sender_amount"), "sender_amount"));
            t.senderAmountCurrency = required(o, "sender_amount_currency");
            t.receiverAmount = Catalog.money(number(required(o, "receiver_amount"), "receiver_amount"));
            t.receiverAmountCurrency = required(o, "receiver_amount_currency");
            t.status = required(o, "status");
            if (!STATUSES.contains(t.status)) throw Failure.badRequest("status must be one of " + STATUSES);
            t.topupPlan = str(o, "topup_plan");
            t.autoPayInterval = str(o, "auto_pay_interval");
            t.userUuid = c.user.uuid;
            t.date = LocalDate.now().toString();
            checked.add(t);
        }
        String firstId = null;
        for (Transaction t : checked) {
            // A retry of the same record updates it instead of adding a second one.
            Transaction existing = s.transactions.stream().filter(x -> x.userUuid.equals(t.userUuid)
                && x.type.equals(t.type) && x.providerTransactionId.equals(t.providerTransactionId)).findFirst().orElse(null);
            if (existing != null) {
                existing.status = t.status;
                t.id = existing.id;
            } else {
                t.id = s.nextId("TX");
                s.transactions.add(t);
            }
            if (firstId == null) firstId = t.id;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", firstId);
        return o;
    }

    /** `GET transactions?type&n&unique_receiver&page`: newest first, pages from 0, `next` while more remain. */
    private static JsonObject listTransactions(BackendServer s, Call c) {
        String type = c.query.getOrDefault("type", "all");
        if (!type.equals("all") && !TYPES.contains(type)) throw Failure.badRequest("type must be all, top-up or bill-pay");
        int n;
        long page;
        try {
            n = Integer.parseInt(c.query.getOrDefault("n", "50"));
            page = Long.parseLong(c.query.getOrDefault("page", "0"));
        } catch (NumberFormatException e) {
            throw Failure.badRequest("n and page must be whole numbers");
        }
        if (n < 1 || n > 100 || page < 0) throw Failure.badRequest("n must be 1 to 100 and page 0 or more");
        boolean unique = Boolean.parseBoolean(c.query.getOrDefault("unique_receiver", "false"));
        List<Transaction> mine = new ArrayList<>();
        Set<String> receivers = new HashSet<>();
        List<Transaction> all = new ArrayList<>(s.transactions);
        for (int i = all.size() - 1; i >= 0; i--) {
            Transaction t = all.get(i);
            if (!t.userUuid.equals(c.user.uuid) || !(type.equals("all") || t.type.equals(type))) continue;
            if (unique && !receivers.add(t.receiver)) continue;
            mine.add(t);
        }
        long from = Math.min(page * n, mine.size());
        long to = Math.min(from + n, mine.size());
        JsonObject o = new JsonObject();
        o.add("data", BackendServer.GSON.toJsonTree(mine.subList((int) from, (int) to)));
        if (to < mine.size()) {
            o.addProperty("next", s.baseUrl() + "transactions?type=" + type + "&n=" + n + "&unique_receiver=" + unique
                + "&page=" + (page + 1));
        }
        return o;
    }

    // ---- cards -----------------------------------------------------------------------------------

    private static Card ownCard(BackendServer s, Call c) {
        return s.cards.stream().filter(k -> k.id.equals(c.param(1)) && k.userUuid.equals(c.user.uuid)).findFirst()
            .orElseThrow(() -> Failure.notFound("No such card"));
    }

    /** `POST cards`: NewCard; Luhn check (except type other), expiry, the declined test card, duplicates (source_code 03). */
    private static JsonObject createCard(BackendServer s, Call c) {
        JsonObject body = c.object();
        String type = required(body, "card_type");
        if (s.catalog.cardTypes.stream().noneMatch(t -> t.type.equals(type))) throw Failure.badRequest("Unknown card_type " + type);
        String number = checkCard(required(body, "customer_name"), required(body, "expiry_month"),
            required(body, "expiry_year"), required(body, "card_number"), !type.equals("other"));
        boolean duplicate = s.cards.stream().anyMatch(k -> k.userUuid.equals(c.user.uuid) && k.fullNumber.equals(number));
        if (duplicate) throw Failure.source("card_exists", "03", "CardAlreadyExists", "This card is already saved");
        Card card = new Card();
        card.id = s.nextId("card-");
        card.customerName = str(body, "customer_name").trim();
        card.fullNumber = number;
        card.cardNumber = "X".repeat(number.length() - 4) + number.substring(number.length() - 4);
        card.cardType = type;
        card.expiryMonth = str(body, "expiry_month");
        card.expiryYear = str(body, "expiry_year");
        card.address1 = str(body, "address_1");
        card.townCity = str(body, "town_city");
        card.country = str(body, "country");
        card.zipPostal = str(body, "zip_postal");
        card.icon = "/images/cards/" + type + ".png";
        card.userUuid = c.user.uuid;
        s.cards.add(card);
        return BackendServer.UNIT;
    }

    /** Checks a card and answers its digits; refuses the declined test card. */
    private static String checkCard(String name, String month, String year, String cardNumber, boolean luhn) {
        if (blank(name)) throw Failure.badRequest("The card holder's name is required");
        checkExpiry(month, year);
        String number = cardNumber.replaceAll("[ -]", "");
        if (!number.matches("[0-9]{12,19}") || (luhn && !Http.luhn(number))) {
            Failure f = Failure.badRequest("The card number is not valid");
            f.body.addProperty("param", "card_number");
            throw f;
        }
        if (number.equals(BackendServer.DECLINED_CARD)) {
            throw Failure.api(400, "card_error", "card_declined", "The card was declined");
        }
        return number;
    }

    /** Month "MM", year "YY" (or "YYYY"), not in the past. */
    private static void checkExpiry(String month, String year) {
        if (!month.matches("0[1-9]|1[0-2]") || !year.matches("[0-9]{2}|[0-9]{4}")) {
            throw Failure.badRequest("The expiry date must be MM and YY");
        }
        int y = Integer.parseInt(year) + (year.length() == 2 ? 2000 : 0);
        if (YearMonth.of(y, Integer.parseInt(month)).isBefore(YearMonth.now())) {
            throw Failure.badRequest("The card has expired");
        }
    }

    // ---- bills -----------------------------------------------------------------------------------

    private static Bill ownBill(BackendServer s, Call c) {
        long id;
        try {
            id = Long.parseLong(c.param(1));
        } catch (NumberFormatException e) {
            throw Failure.notFound("No such bill");
        }
        return s.bills.stream().filter(b -> b.id == id && b.userUuid.equals(c.user.uuid)).findFirst()
            .orElseThrow(() -> Failure.notFound("No such bill"));
    }

    /** `POST bills`: NewBill -> BillAddedConfirmationResponse. */
    private static Map<String, Object> addBill(BackendServer s, Call c) {
        JsonObject body = c.object();
        String billerId = required(body, "biller_id");
        Biller biller = billerId.matches("[0-9]{1,9}") ? s.catalog.biller(Long.parseLong(billerId)) : null;
        if (biller == null) throw Failure.badRequest("Unknown biller " + billerId);
        String nickname = required(body, "nickname").trim();
        String account = required(body, "account_number").trim();
        if (!account.matches("[0-9]{4,20}")) throw Failure.badRequest("The account number must be digits only");
        if (biller.accountNumberDigits != null && account.length() != Integer.parseInt(biller.accountNumberDigits)) {
            throw Failure.badRequest("The account number must have " + biller.accountNumberDigits + " digits");
        }
        boolean duplicate = s.bills.stream().anyMatch(b -> b.userUuid.equals(c.user.uuid) && b.billerId == biller.id
            && b.accountNumber.equals(account));
        if (duplicate) throw Failure.badRequest("This bill is already added");
        Bill b = new Bill();
        b.id = s.nextNumber();
        b.billerId = biller.id;
        b.billerName = biller.name;
        b.nickname = nickname;
        b.currency = biller.localCurrency;
        b.accountNumber = account;
        b.logoUrl = biller.logoUrl;
        b.processingFee = biller.processingFee;
        b.userUuid = c.user.uuid;
        s.bills.add(b);
        JsonObject data = new JsonObject();
        data.addProperty("id", b.id);
        data.addProperty("biller_id", String.valueOf(biller.id));
        data.addProperty("biller_name", b.billerName);
        data.addProperty("nickname", b.nickname);
        data.addProperty("processing_fee", b.processingFee);
        data.addProperty("logo_url", b.logoUrl);
        data.addProperty("account_number", b.accountNumber);
        return Map.of("data", data);
    }

    /** `POST bills/{id}/pay`: Payment (USD amount, card with CVV) -> BillPaymentConfirmationData. */
    private static Map<String, Object> payBill(BackendServer s, Call c) {
        Bill bill = ownBill(s, c);
        JsonObject body = c.object();
        double amount = number(required(body, "amount"), "amount");
        if (amount <= 0) throw Failure.badRequest("The amount must be more than zero");
        if (!"USD".equals(str(body, "currency"))) throw Failure.badRequest("The currency must be USD");
        if (!body.has("card") || !body.get("card").isJsonObject()) throw Failure.badRequest("The card is required");
        JsonObject card = body.getAsJsonObject("card");
        checkCard(str(card, "customer_name"), required(card, "expiry_month"), required(card, "expiry_year"),
            required(card, "card_number"), true);
        if (!required(card, "cvv").matches("[0-9]{3,4}")) throw Failure.badRequest("The CVV must have 3 or 4 digits");
        List<ExchangeRate> rates = "JMD".equals(bill.currency) ? s.catalog.jamaicaRates : s.catalog.internationalRates;
        double rate = rates.stream().filter(r -> r.currency.equals(bill.currency)).mapToDouble(r -> r.rate).findFirst()
            .orElseThrow(() -> Failure.badRequest("No exchange rate for " + bill.currency));
        BillPayment p = new BillPayment();
        p.chargedAmount = Catalog.money(amount + (bill.processingFee == null ? 0 : Double.parseDouble(bill.processingFee)));
        p.chargedCurrency = "USD";
        p.billedAmount = Catalog.money(amount / rate);
        p.billedCurrency = bill.currency;
        p.fxRate = rate;
        p.transactionDate = LocalDate.now().toString();
        p.transactionReference = s.nextId("BP");
        p.billId = bill.id;
        p.userUuid = c.user.uuid;
        s.billPayments.add(p);
        return Map.of("data", p);
    }
}
