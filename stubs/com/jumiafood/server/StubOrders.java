/*
 * Part of the stand-in for the app's backend API, which can't be had here (see StubApiServer):
 * one country's baskets, vouchers, orders, payments and prime subscriptions. A basket is priced from
 * the menu (variation + option prices, quantities, stock), the delivery fee for the distance, the
 * vendor's and prime's free delivery, vouchers and wallet credits. An order waits for its payment or
 * the customer's phone check, then moves on one status per step of time.
 */
package com.jumiafood.server;

import static com.jumiafood.server.StubJson.arr;
import static com.jumiafood.server.StubJson.array;
import static com.jumiafood.server.StubJson.bool;
import static com.jumiafood.server.StubJson.fail;
import static com.jumiafood.server.StubJson.integer;
import static com.jumiafood.server.StubJson.num;
import static com.jumiafood.server.StubJson.o;
import static com.jumiafood.server.StubJson.obj;
import static com.jumiafood.server.StubJson.objects;
import static com.jumiafood.server.StubJson.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jumiafood.server.StubCountry.Customer;
import com.jumiafood.server.StubCountry.Item;
import com.jumiafood.server.StubCountry.Loc;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class StubOrders {
    /** Status code → internal code, message. Codes as the app's OrderStatusDisplay names them. */
    private static final Map<Integer, Object[]> STATUS = new LinkedHashMap<>();

    static {
        STATUS.put(1, new Object[]{491, "Please confirm your phone number"});
        STATUS.put(3, new Object[]{42, "Your pre-order is scheduled"});
        STATUS.put(4, new Object[]{40, "Waiting for your payment"});
        STATUS.put(2, new Object[]{41, "We are sending your order to the restaurant"});
        STATUS.put(11, new Object[]{50, "The restaurant accepted your order"});
        STATUS.put(14, new Object[]{59, "Your rider is on the way"});
        STATUS.put(15, new Object[]{61, "Your rider has arrived"});
        STATUS.put(16, new Object[]{621, "Delivered. Enjoy your meal!"});
        STATUS.put(12, new Object[]{622, "Your order was canceled"});
        STATUS.put(17, new Object[]{71, "You told us your order is late"});
        STATUS.put(91, new Object[]{711, "We will call you about your order"});
    }

    final StubCountry cc;
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Sub> subs = new LinkedHashMap<>();
    int nextOrderId = 50000;

    static final class Order {
        int id;
        String code;
        int customerId;
        int vendorId;
        Cart cart;
        String expedition;
        JsonObject paymentType;
        boolean awaitingPayment;
        boolean smsPending;
        boolean canceled;
        boolean reportedLate;
        Instant placed;
        Instant scheduled;
        Instant started;
        int minutes;
        Loc dest;
        Loc customerPos;
        JsonObject address;
        String comment;
        JsonObject review;
        JsonObject riderReview;
        final List<Object[]> events = new ArrayList<>(); // {code, Instant}
    }

    static final class Sub {
        String code;
        int customerId;
        JsonObject plan;
        double price;
        JsonObject paymentType;
        boolean paid;
        boolean freeTrial;
        boolean canceled;
        Instant start;
        Instant end;
    }

    /** A priced basket: the response the app reads plus what placing the order needs. */
    static final class Cart {
        JsonObject vendor;
        JsonObject json;
        Loc loc;
        double subtotal;
        double total;
        double payable;
        int credits;
        boolean anyUnavailable;
        final List<String> vouchers = new ArrayList<>();
        final List<int[]> stockTaken = new ArrayList<>(); // {variationId, quantity}
    }

    StubOrders(StubCountry cc) {
        this.cc = cc;
    }

    int countFor(Customer c) {
        int n = 0;
        for (Order o : orders.values()) if (o.customerId == c.id && !o.canceled) n++;
        return n;
    }

    // ---- basket ------------------------------------------------------------------------------

    Cart calculate(JsonObject p, Customer cust, Loc queryLoc) {
        List<JsonObject> lines = objects(array(p, "products"));
        if (lines.isEmpty()) throw fail(400, "ApiEmptyCartException", "The basket is empty");
        int vendorId = integer(lines.get(0), "vendor_id", 0);
        Cart cart = new Cart();
        cart.vendor = cc.vendors.get(vendorId);
        if (cart.vendor == null) throw fail(404, "ApiObjectDoesNotExistException", "Vendor " + vendorId + " does not exist");
        for (JsonObject l : lines) {
            if (integer(l, "vendor_id", vendorId) != vendorId) throw fail(400, "ApiMultipleVendorsException", "A basket holds products of one vendor");
        }
        JsonObject v = cart.vendor;
        String expedition = str(p, "expedition_type") == null ? "delivery" : str(p, "expedition_type");
        boolean pickup = "pickup".equalsIgnoreCase(expedition);
        if (pickup && !bool(v, "pickup")) throw fail(400, "ApiExpeditionTypeNotAvailableException", str(v, "name") + " does not offer pick-up");
        JsonObject l = obj(p, "location");
        Double lat = l != null && l.has("latitude") ? num(l, "latitude", 0) : null, lng = l != null && l.has("longitude") ? num(l, "longitude", 0) : null;
        cart.loc = l == null ? queryLoc : cc.loc(lat, lng, l.has("area_id") ? integer(l, "area_id", 0) : null);
        if (!pickup && cart.loc == null) throw fail(400, "ApiLocationRequiredException", "A delivery address is needed");
        if (!pickup && !cc.delivers(v, cart.loc)) throw fail(400, "ApiVendorDoesNotDeliverException", str(v, "name") + " does not deliver to this address");

        Map<Integer, Object[]> byVariation = new LinkedHashMap<>();
        for (Item it : cc.items(v)) for (JsonObject var : StubCountry.variations(it.product())) byVariation.put(integer(var, "id", 0), new Object[]{it, var});
        JsonArray products = new JsonArray();
        double subtotal = 0, before = 0;
        for (JsonObject line : lines) {
            int varId = integer(line, "variation_id", 0), qty = Math.max(1, integer(line, "quantity", 1));
            Object[] found = byVariation.get(varId);
            if (found == null) {
                products.add(o("product_id", 0, "product_variation_id", varId, "quantity", qty, "total_price", 0, "total_price_before_discount", 0,
                        "is_available", false, "product_updated", "inactive", "name", "", "variation_name", "", "toppings", new JsonArray(), "choices", new JsonArray()));
                cart.anyUnavailable = true;
                continue;
            }
            Item it = (Item) found[0];
            JsonObject var = (JsonObject) found[1];
            JsonObject pj = cc.productJson(v, it);
            JsonObject vj = null;
            for (JsonObject x : objects(pj.getAsJsonArray("product_variations"))) if (integer(x, "id", 0) == varId) vj = x;
            double unit = num(vj, "price", 0), unitBefore = num(vj, "price_before_discount", unit);
            JsonArray choices = new JsonArray(), toppings = new JsonArray();
            for (String kind : new String[]{"choices", "toppings"}) {
                Map<Integer, JsonObject> offered = new LinkedHashMap<>();
                for (JsonObject g : objects(vj.getAsJsonArray(kind))) for (JsonObject op : objects(g.getAsJsonArray("options"))) offered.put(integer(op, "id", 0), g);
                Map<JsonObject, Integer> perGroup = new LinkedHashMap<>();
                for (JsonObject chosen : objects(array(line, kind))) {
                    JsonObject g = offered.get(integer(chosen, "id", 0));
                    if (g == null) throw fail(400, "ApiInvalidProductOptionsException", "Option " + str(chosen, "id") + " is not offered with " + str(pj, "name"));
                    perGroup.merge(g, 1, Integer::sum);
                    for (JsonObject op : objects(g.getAsJsonArray("options"))) {
                        if (integer(op, "id", 0) != integer(chosen, "id", 0)) continue;
                        unit += num(op, "price", 0);
                        unitBefore += num(op, "price", 0);
                        JsonObject co = op.deepCopy();
                        co.addProperty("position", str(chosen, "type") == null ? "whole" : str(chosen, "type"));
                        co.addProperty("is_available", true);
                        (kind.equals("choices") ? choices : toppings).add(co);
                    }
                }
                for (JsonObject g : objects(vj.getAsJsonArray(kind))) {
                    int n = perGroup.getOrDefault(g, 0);
                    if (n < integer(g, "quantity_minimum", 0) || n > integer(g, "quantity_maximum", 99)) {
                        throw fail(400, "ApiInvalidProductOptionsException", str(g, "name") + " of " + str(pj, "name") + ": choose "
                                + integer(g, "quantity_minimum", 0) + " to " + integer(g, "quantity_maximum", 0));
                    }
                }
            }
            String update = "none";
            boolean available = !bool(it.product(), "unavailable");
            Integer left = cc.stockLeft(v, varId);
            if (left != null && left == 0) {
                update = "out_of_stock";
                available = false;
            } else if (left != null && qty > left) {
                qty = left;
                update = "quantity_unavailable";
            } else if (!available) {
                update = "inactive";
            }
            double total = available ? cc.round(unit * qty) : 0, totalBefore = available ? cc.round(unitBefore * qty) : 0;
            if (available) {
                subtotal += total;
                before += totalBefore;
                if (left != null) cart.stockTaken.add(new int[]{varId, qty});
            } else {
                cart.anyUnavailable = true;
            }
            products.add(o("product_id", integer(pj, "id", 0), "product_variation_id", varId, "total_price", total, "total_price_before_discount", totalBefore,
                    "quantity", qty, "name", str(pj, "name"), "variation_name", str(vj, "name"), "is_available", available, "toppings", toppings,
                    "choices", choices, "is_express_item", false, "product_updated", update));
        }
        subtotal = cc.round(subtotal);
        double fee = pickup ? 0 : cc.deliveryFee(v, cart.loc);
        boolean prime = cust != null && activeSub(cust) != null;
        double feeDiscount = cc.freeDelivery(v) || prime ? fee : 0;
        double container = products.size() > 0 ? num(v, "container_charge", 0) : 0;
        Integer paymentTypeId = p.has("payment_type_id") && !p.get("payment_type_id").isJsonNull() ? integer(p, "payment_type_id", 0) : null;
        double voucherTotal = 0;
        JsonArray vouchers = new JsonArray();
        for (JsonElement code : array(p, "vouchers")) {
            double[] d = new double[2];
            JsonObject vo = voucher(code.getAsString(), cust, v, subtotal, fee - feeDiscount, paymentTypeId, d);
            voucherTotal += d[0];
            feeDiscount += d[1];
            vouchers.add(vo);
            cart.vouchers.add(str(vo, "code"));
        }
        voucherTotal = cc.round(Math.min(voucherTotal, subtotal));
        double afterDiscount = cc.round(subtotal - voucherTotal);
        double vat = cc.round(afterDiscount * num(v, "vat_percentage_amount", 0) / (100 + num(v, "vat_percentage_amount", 0)));
        double total = cc.round(afterDiscount + container + fee - feeDiscount);
        int credits = 0;
        double balance = cust == null ? 0 : cust.wallet;
        if (cust != null && bool(p, "use_wallet") && bool(cc.config(null), "is_wallet_enabled")) credits = (int) Math.floor(Math.min(balance, total));
        cart.subtotal = subtotal;
        cart.total = total;
        cart.credits = credits;
        cart.payable = cc.round(total - credits);
        double minOrder = num(v, "minimum_order_amount", 0);
        JsonObject result = o("vendor_id", integer(v, "id", 0), "minimum_order_amount", minOrder,
                "minimum_order_amount_difference", cc.round(Math.max(0, minOrder - subtotal)), "products", products);
        JsonObject sums = o("subtotal", subtotal, "subtotal_before_discount", cc.round(before), "subtotal_after_discount", afterDiscount,
                "subtotal_after_discount_and_delivery_fee", cc.round(afterDiscount + fee - feeDiscount),
                "subtotal_after_discount_and_service_fee", afterDiscount,
                "subtotal_after_discount_and_delivery_fee_and_service_fee", cc.round(afterDiscount + fee - feeDiscount),
                "total_value", total, "container_charge", container, "delivery_fee", fee, "vat_total", vat, "voucher_total", voucherTotal,
                "delivery_fee_discount", cc.round(feeDiscount), "service_tax_total", 0, "service_fee_total", 0, "discount_total", cc.round(before - subtotal));
        StubJson.merge(result, sums);
        result.addProperty("discount_text", cc.freeDelivery(v) ? "Free delivery" : "");
        cart.json = StubJson.merge(o("group_joiner_total", 0, "payable_amount", cart.payable, "coins_discount", 0, "credits_redeemed", credits,
                "credits_left", (int) Math.floor(balance - credits), "vendor_cart", arr(List.of(result)), "voucher", vouchers,
                "is_express_delivery_available", false, "jumia_prime_service_subscribed", prime), sums);
        return cart;
    }

    /** Checks voucher {@code code} for this basket; d[0] gets the discount on the subtotal, d[1] on the delivery fee. */
    JsonObject voucher(String code, Customer cust, JsonObject vendor, double subtotal, double fee, Integer paymentTypeId, double[] d) {
        JsonObject vo = null;
        for (JsonObject x : objects(array(cc.data, "vouchers"))) if (str(x, "code").equalsIgnoreCase(code.trim())) vo = x.deepCopy();
        if (vo == null) {
            for (Customer c : cc.customers.values()) {
                if (!c.rafCode.equalsIgnoreCase(code.trim())) continue;
                JsonObject conf = cc.config(null);
                if (!bool(conf, "raf_enabled")) break;
                if (cust != null && cust.id == c.id) throw fail(400, "ApiVoucherOwnReferralException", "You cannot use your own referral code");
                vo = o("id", 900000 + c.id, "code", c.rafCode, "type", "subtotal", "value_type", "amount", "value", num(conf, "raf_voucher_value", 0),
                        "minimum_order_value", num(conf, "raf_minimum_order_value", 0), "new_customers_only", true, "max_uses_per_customer", 1);
            }
        }
        if (vo == null) throw fail(400, "ApiVoucherNotFoundException", "Voucher " + code + " does not exist");
        Instant now = cc.now();
        String from = str(vo, "start_date"), to = str(vo, "end_date");
        if (from != null && now.isBefore(LocalDateTime.parse(from, StubCountry.DATE_TIME).atZone(cc.zone).toInstant())) {
            throw fail(400, "ApiVoucherNotYetValidException", "Voucher " + code + " is not valid yet");
        }
        if (to != null && now.isAfter(LocalDateTime.parse(to, StubCountry.DATE_TIME).atZone(cc.zone).toInstant())) {
            throw fail(400, "ApiVoucherExpiredException", "Voucher " + code + " has expired");
        }
        boolean perCustomer = bool(vo, "new_customers_only") || vo.has("max_uses_per_customer");
        if (perCustomer && cust == null) throw fail(400, "ApiVoucherLoginRequiredException", "Log in to use voucher " + code);
        if (bool(vo, "new_customers_only") && countFor(cust) > 0) throw fail(400, "ApiVoucherNewCustomersOnlyException", "Voucher " + code + " is for a first order");
        if (vo.has("max_uses_per_customer") && cust.vouchersUsed.getOrDefault(str(vo, "code"), 0) >= integer(vo, "max_uses_per_customer", 1)) {
            throw fail(400, "ApiVoucherAlreadyUsedException", "You have already used voucher " + code);
        }
        if (subtotal < num(vo, "minimum_order_value", 0)) {
            throw fail(400, "ApiVoucherMinimumOrderValueException", "Order at least " + cc.money(num(vo, "minimum_order_value", 0)) + " to use voucher " + code);
        }
        JsonArray payTypes = array(vo, "payment_types_ids");
        if (paymentTypeId != null && payTypes.size() > 0 && !StubJson.has(payTypes, paymentTypeId)) {
            throw fail(400, "ApiVoucherPaymentTypeException", "Voucher " + code + " cannot be used with this payment method");
        }
        boolean vendorOk = !vo.has("vendor_ids") && !vo.has("chain_ids")
                || StubJson.has(array(vo, "vendor_ids"), integer(vendor, "id", 0)) || StubJson.has(array(vo, "chain_ids"), integer(vendor, "chain_id", -1));
        if (!vendorOk) throw fail(400, "ApiVoucherVendorException", "Voucher " + code + " is not valid at " + str(vendor, "name"));
        double value = num(vo, "value", 0);
        boolean percent = "percentage".equals(str(vo, "value_type"));
        if ("delivery_fee".equals(str(vo, "type"))) {
            d[1] = cc.round(Math.min(fee, percent ? fee * value / 100 : value));
        } else {
            d[0] = cc.round(Math.min(subtotal, percent ? Math.min(subtotal * value / 100, num(vo, "maximum_discount", Double.MAX_VALUE)) : value));
        }
        JsonObject out = o("id", integer(vo, "id", 0), "type", str(vo, "type"), "code", str(vo, "code"), "value", value,
                "customer_code", cust == null ? null : String.valueOf(cust.id), "start_date", from, "end_date", to,
                "minimum_order_value", num(vo, "minimum_order_value", 0), "value_type", str(vo, "value_type"), "payment_types_ids", payTypes);
        return out;
    }

    // ---- orders --------------------------------------------------------------------------------

    JsonObject place(JsonObject body, Customer cust, Loc queryLoc) {
        Cart cart = calculate(body, cust, queryLoc);
        JsonObject v = cart.vendor;
        if (cart.anyUnavailable) throw fail(400, "ApiProductUnavailableException", "Some products are no longer available");
        Instant scheduled = body.has("order_time") && !body.get("order_time").isJsonNull() ? parseTime(str(body, "order_time")) : null;
        if (scheduled != null) {
            if (!bool(v, "preorder") || !scheduled.isAfter(cc.now()) || !cc.isOpenAt(v, ZonedDateTime.ofInstant(scheduled, cc.zone))) {
                throw fail(400, "ApiVendorClosedException", str(v, "name") + " does not take orders for that time");
            }
        } else if (!cc.isOpenAt(v, cc.localNow())) {
            throw fail(400, "ApiVendorClosedException", str(v, "name") + " is closed now");
        }
        JsonObject conf = cc.config(cc.brand(v));
        if (cart.subtotal < num(v, "minimum_order_amount", 0) && "deny_bellow_minimum".equals(str(conf, "minimum_order_value"))) {
            throw fail(400, "ApiMinimumOrderValueException", "The minimum order at " + str(v, "name") + " is " + cc.money(num(v, "minimum_order_amount", 0)));
        }
        int payId = integer(body, "payment_type_id", -1);
        if (!StubJson.has(array(v, "payment_types"), payId) || !cc.paymentTypes.containsKey(payId)) {
            throw fail(400, "ApiPaymentTypeNotAllowedException", "Choose a payment method that " + str(v, "name") + " accepts");
        }
        if (body.has("expected_total_amount") && Math.abs(num(body, "expected_total_amount", cart.total) - cart.total) > 0.01) {
            throw fail(400, "ApiOrderTotalChangedException", "The order total has changed to " + cc.money(cart.total) + ", please check your basket");
        }
        JsonObject payment = cc.paymentTypeJson(payId);
        String payCode = str(payment, "payment_type_code");
        if (body.has("change_for") && "cod".equals(payCode)) {
            double changeFor = Double.parseDouble(str(body, "change_for").replaceAll("[^0-9.]", "0"));
            if (changeFor > 0 && changeFor < cart.payable) throw fail(400, "ApiChangeForTooLowException", "Change for must be at least the amount to pay").field("change_for", "Too low");
        }
        Order o = new Order();
        o.expedition = "pickup".equalsIgnoreCase(str(body, "expedition_type")) ? "pickup" : "delivery";
        if ("delivery".equals(o.expedition)) {
            o.dest = cart.loc;
            if (body.has("customer_address_id")) {
                JsonObject a = cust.addresses.get(integer(body, "customer_address_id", 0));
                if (a == null) throw fail(400, "ApiObjectDoesNotExistException", "Address " + str(body, "customer_address_id") + " does not exist").field("customer_address_id", "Unknown address");
                o.address = a;
                o.dest = cc.loc(num(a, "latitude", 0), num(a, "longitude", 0), integer(a, "area_id", 0));
                if (!cc.delivers(v, o.dest)) throw fail(400, "ApiVendorDoesNotDeliverException", str(v, "name") + " does not deliver to this address");
            }
        }
        // every check is done before anything is changed
        boolean byAgreement = "jumia_pay".equals(payCode) && cust.agreement != null && body.has("agreement_id")
                && integer(body, "agreement_id", 0) == integer(cust.agreement, "id", 0);
        if (byAgreement && cust.wallet - cart.credits < cart.payable) throw fail(400, "ApiInsufficientFundsException", "Your wallet balance is too low");
        String outdated = str(body, "outdated_order_code");
        Order old = outdated == null ? null : orders.get(outdated);
        if (old != null && old.customerId == cust.id && old.awaitingPayment && !old.canceled) cancel(old);
        o.id = ++nextOrderId;
        o.code = cc.code + "-" + StubCountry.randomString(4) + "-" + StubCountry.randomString(4);
        o.customerId = cust.id;
        o.vendorId = integer(v, "id", 0);
        o.cart = cart;
        o.paymentType = payment;
        o.placed = cc.now();
        o.scheduled = scheduled;
        o.comment = str(body, "customer_comment");
        o.minutes = "pickup".equals(o.expedition) ? integer(v, "prep_minutes", 20) : cc.deliveryMinutes(v, o.dest);
        o.customerPos = o.dest;
        for (int[] t : cart.stockTaken) cc.stock.merge(o.vendorId + ":" + t[0], -t[1], Integer::sum);
        for (String code : cart.vouchers) cust.vouchersUsed.merge(code, 1, Integer::sum);
        cust.wallet -= cart.credits;
        JsonObject hosted = null;
        if (cart.payable > 0 && !"cod".equals(payCode)) {
            if (byAgreement) {
                cust.wallet -= cart.payable;
            } else {
                o.awaitingPayment = true;
                if (bool(payment, "isHosted")) hosted = hostedPage(o.code);
            }
        }
        // the app asks for the provider's page for every hosted type and opens it; for an order already paid (wallet, agreement) it just ends
        if (hosted == null && bool(body, "trigger_hosted_payment_page_handling")) hosted = hostedPage(o.code);
        o.smsPending = bool(conf, "has_customer_sms_confirmation") && !cust.mobileConfirmed;
        if (o.awaitingPayment) o.events.add(new Object[]{4, o.placed});
        if (o.smsPending) o.events.add(new Object[]{1, o.placed});
        if (scheduled != null) o.events.add(new Object[]{3, o.placed});
        orders.put(o.code, o);
        refresh(o);
        return o("code", o.code, "transaction_reference", "TX-" + o.id, "total_value", cart.total, "delivery_fee", num(cart.json, "delivery_fee", 0),
                "gross_profit", 0, "expected_delivery_duration", o.minutes, "number_of_orders", countFor(cust), "vat_amount", num(cart.json, "vat_total", 0),
                "external_payment_url", hosted == null ? null : str(hosted, "url"), "hosted_payment_page_redirect", hosted,
                "customer", cc.customerJson(cust, null), "sms_verification_needed", o.smsPending, "subscription", null,
                "white_list_domains", arr(List.of("localhost", "127.0.0.1")), "white_list_schemas", "http,https");
    }

    JsonObject hostedPage(String code) {
        return o("url", cc.server.baseUrl() + "/_stub/hosted/" + cc.code + "/" + code, "method", "GET", "parameters", new JsonObject());
    }

    /** An order time as "yyyy-MM-dd HH:mm[:ss]" (country time) or ISO 8601 with an offset. */
    Instant parseTime(String s) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX"}) {
            try {
                return f.contains("'T'") ? ZonedDateTime.parse(s, DateTimeFormatter.ofPattern(f)).toInstant()
                        : LocalDateTime.parse(s, DateTimeFormatter.ofPattern(f)).atZone(cc.zone).toInstant();
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        throw fail(400, "ApiInvalidParameterException", "order_time is not a date").field("order_time", "Not a date");
    }

    void cancel(Order o) {
        o.canceled = true;
        o.events.add(new Object[]{12, cc.now()});
    }

    /** Lets an order start once nothing holds it back (payment, phone check, pre-order time). */
    void refresh(Order o) {
        if (o.started != null || o.canceled) return;
        Customer c = cc.customers.get(o.customerId);
        if (o.smsPending && c.mobileConfirmed) o.smsPending = false;
        Instant now = cc.now();
        boolean due = o.scheduled == null || !now.isBefore(o.scheduled.minus(Duration.ofMinutes(o.minutes)));
        if (!o.awaitingPayment && !o.smsPending && due) o.started = now;
    }

    /** Marks an order or a subscription paid. */
    void paid(String code, Customer c) {
        Order o = orders.get(code);
        if (o != null && o.customerId == c.id && !o.canceled) {
            if (!o.awaitingPayment) throw fail(400, "ApiOrderAlreadyPaidException", "Order " + code + " needs no payment");
            o.awaitingPayment = false;
            refresh(o);
            return;
        }
        Sub s = subs.get(code);
        if (s != null && s.customerId == c.id) {
            if (s.paid) throw fail(400, "ApiOrderAlreadyPaidException", "Subscription " + code + " is already paid");
            s.paid = true;
            s.start = cc.now();
            s.end = s.start.plus(Duration.ofDays(integer(s.plan, "days", 30)));
            return;
        }
        throw fail(404, "ApiObjectDoesNotExistException", "Order " + code + " does not exist");
    }

    List<Object[]> history(Order o) {
        refresh(o);
        List<Object[]> h = new ArrayList<>(o.events);
        if (o.started != null && !o.canceled) {
            long step = cc.server.orderStepSeconds() * 1000L;
            int[] codes = "pickup".equals(o.expedition) ? new int[]{2, 11, 16} : new int[]{2, 11, 14, 15, 16};
            Instant now = cc.now();
            for (int i = 0; i < codes.length; i++) {
                Instant at = o.started.plusMillis(i * step);
                if (!at.isAfter(now)) h.add(new Object[]{codes[i], at});
            }
        }
        h.sort(Comparator.comparing(e -> (Instant) e[1]));
        return h;
    }

    int current(Order o) {
        int code = 2;
        for (Object[] e : history(o)) if ((int) e[0] != 17 && (int) e[0] != 91) code = (int) e[0];
        return code;
    }

    /** Moves an order on by one step (for tests and the start): the clock of its statuses is set back. */
    void advance(Order o) {
        if (o.started == null) {
            o.awaitingPayment = false;
            o.smsPending = false;
            o.scheduled = null;
            o.started = cc.now();
        } else {
            o.started = o.started.minusSeconds(cc.server.orderStepSeconds());
        }
    }

    JsonObject statusJson(int code, Instant at) {
        String type = code == 2 || code == 3 || code == 4 ? "temporary" : code == 16 || code == 12 ? "final" : "normal";
        return o("code", code, "message", STATUS.get(code)[1], "type", type, "changedAt", dateJson(at), "status_label", STATUS.get(code)[1]);
    }

    JsonObject dateJson(Instant at) {
        return o("date", cc.format(at) + ".000000", "timezone_type", 3, "timezone", cc.zone.getId());
    }

    Instant deliveredAt(Order o) {
        if (o.started == null) return o.placed.plus(Duration.ofMinutes(o.minutes));
        int steps = "pickup".equals(o.expedition) ? 2 : 4;
        return o.started.plusSeconds((long) steps * cc.server.orderStepSeconds());
    }

    /** An order as the app's OrderStatusListResponse reads it. */
    JsonObject listJson(Order o) {
        List<Object[]> h = history(o);
        JsonArray hist = new JsonArray();
        for (int i = h.size() - 1; i >= 0; i--) hist.add(statusJson((int) h.get(i)[0], (Instant) h.get(i)[1]));
        int cur = current(o);
        Instant curAt = o.placed;
        for (Object[] e : h) if ((int) e[0] == cur) curAt = (Instant) e[1];
        JsonObject v = cc.vendors.get(o.vendorId);
        JsonObject vj = cc.vendorJson(v, null, false);
        JsonObject vendor = o("id", o.vendorId);
        for (String k : new String[]{"code", "name", "logo", "is_vat_disabled", "is_vat_visible", "is_service_tax_enabled", "is_service_fee_enabled",
                "vat_percentage_amount", "latitude", "longitude", "cms_content"}) vendor.add(k, vj.get(k));
        vendor.addProperty("service_tax_percentage_amount", 0);
        vendor.addProperty("service_fee_percentage_amount", 0);
        vendor.addProperty("is_service_tax_visible", false);
        return o("order_id", o.id, "order_code", o.code, "status_history", hist, "current_status", statusJson(cur, curAt),
                "internal_status_code", String.valueOf(STATUS.get(cur)[0]), "ordered_at", dateJson(o.placed),
                "confirmed_delivery_time", dateJson(o.scheduled != null ? o.scheduled : deliveredAt(o)),
                "order_address", o.address == null ? null : str(o.address, "formatted_customer_address"), "order_rating", o.review,
                "sms_verification_needed", o.smsPending, "voucher", o.cart.vouchers.isEmpty() ? null : o.cart.vouchers.get(0),
                "has_been_reported_late", o.reportedLate, "delivery_provider_type", "vendor_delivery", "main_vendor_phone", str(v, "phone"),
                "vendor", vendor, "subtotal", o.cart.subtotal, "delivery_fee", num(o.cart.json, "delivery_fee", 0), "total_value", o.cart.total,
                "order_already_rated", o.review != null, "expedition_type", o.expedition);
    }

    /** An order as the app's OrderStatusDetailsResponse reads it. */
    JsonObject detailsJson(Order o) {
        JsonObject j = listJson(o);
        JsonObject v = cc.vendors.get(o.vendorId);
        int cur = current(o);
        boolean open = cc.isOpenAt(v, cc.localNow());
        boolean repeatable = open;
        for (JsonElement line : o.cart.json.getAsJsonArray("vendor_cart").get(0).getAsJsonObject().getAsJsonArray("products")) {
            JsonObject l = line.getAsJsonObject();
            Integer left = cc.stockLeft(v, integer(l, "product_variation_id", 0));
            if (left != null && left < integer(l, "quantity", 1)) repeatable = false;
        }
        long remaining = Math.max(0, Duration.between(cc.now(), deliveredAt(o)).toMinutes());
        JsonObject addr = o.address == null ? null : o.address.deepCopy();
        if (addr != null) addr.addProperty("is_delivery_available", cc.delivers(v, o.dest));
        StubJson.merge(j, o("is_vendor_available", open, "is_order_repeatable", repeatable,
                "is_order_repeatable_message", repeatable ? "" : str(v, "name") + " cannot take this order again now", "error_message", repeatable ? null : "Reorder not possible",
                "is_reviewable", cur == 16 && o.review == null, "is_express_delivery", false, "order_cart", o.cart.json, "delivery_address", addr,
                "rider_phone", "delivery".equals(o.expedition) && cur >= 14 && cur != 16
                        ? "+" + str(cc.config(null), "country_code_mobile") + String.format(Locale.US, "700%06d", o.id) : null,
                "remaining_time", cur == 16 || o.canceled ? 0 : remaining, "payment_type", o.paymentType));
        return j;
    }

    /** Where the package is: at the vendor until the rider leaves, then moving to the customer. */
    JsonObject trackingJson(Order o) {
        JsonObject v = cc.vendors.get(o.vendorId);
        int cur = current(o);
        double f = 0;
        if (cur == 15 || cur == 16) {
            f = 1;
        } else if (cur == 14) {
            Instant left = o.started.plusSeconds(2L * cc.server.orderStepSeconds());
            f = Math.min(1, Duration.between(left, cc.now()).toMillis() / (cc.server.orderStepSeconds() * 1000.0));
        }
        Loc to = o.customerPos == null ? o.dest : o.customerPos;
        double vlat = num(v, "latitude", 0), vlng = num(v, "longitude", 0);
        JsonObject pkg = to == null ? null : o("latitude", vlat + (to.lat() - vlat) * f, "longitude", vlng + (to.lng() - vlng) * f);
        long remaining = Math.max(0, Duration.between(cc.now(), deliveredAt(o)).toMinutes());
        return o("package_position", pkg, "customer_position", to == null ? null : o("latitude", to.lat(), "longitude", to.lng()),
                "estimated_delivery_time", cur == 16 || o.canceled ? 0 : remaining);
    }

    // ---- card and mobile payments ------------------------------------------------------------

    /** Reads card data the app encrypted with the configured public key (RSA, or RSA-wrapped AES "key|data|iv"). */
    JsonObject decryptCard(String encrypted) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, cc.server.keyPair().getPrivate());
            String plain;
            if (encrypted.contains("|")) {
                String[] p = encrypted.split("\\|");
                byte[] key = rsa.doFinal(Base64.getDecoder().decode(p[0]));
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Base64.getDecoder().decode(p[2])));
                plain = new String(aes.doFinal(Base64.getDecoder().decode(p[1])), StandardCharsets.UTF_8);
            } else {
                plain = new String(rsa.doFinal(Base64.getDecoder().decode(encrypted.trim())), StandardCharsets.UTF_8);
            }
            return JsonParser.parseString(plain).getAsJsonObject();
        } catch (Exception e) {
            throw fail(400, "ApiInvalidCardException", "The card data could not be read");
        }
    }

    /** Checks a card (number by Luhn, expiry, CVC) and returns the stored form of it. */
    JsonObject checkCard(JsonObject card) {
        String number = str(card, "cardN") == null ? "" : str(card, "cardN").replaceAll("\\s", "");
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        if (!number.matches("[0-9]{12,19}") || sum % 10 != 0) throw fail(400, "ApiInvalidCardException", "The card number is not valid").field("card_number", "Invalid card number");
        String cvc = str(card, "secC") == null ? "" : str(card, "secC");
        if (!cvc.matches("[0-9]{3,4}")) throw fail(400, "ApiInvalidCardException", "The security code is not valid").field("cvc", "Invalid security code");
        try {
            int month = Integer.parseInt(str(card, "exM")), year = Integer.parseInt(str(card, "exY"));
            if (year < 100) year += 2000;
            if (YearMonth.of(year, month).isBefore(YearMonth.from(cc.localNow()))) throw fail(400, "ApiCardExpiredException", "The card has expired").field("expiry", "Expired");
            String brand = number.startsWith("4") ? "Visa" : number.matches("^(5[1-5]|2[2-7]).*") ? "Mastercard" : number.matches("^(506|650).*") ? "Verve" : "Card";
            String id = "card-" + StubCountry.randomString(8);
            return o("key", id, "value", brand + " •••• " + number.substring(number.length() - 4) + String.format(Locale.US, " (%02d/%02d)", month, year % 100),
                    "holder", str(card, "cardH"));
        } catch (NumberFormatException | java.time.DateTimeException e) {
            throw fail(400, "ApiInvalidCardException", "The expiry date is not valid").field("expiry", "Invalid expiry date");
        }
    }

    // ---- prime ---------------------------------------------------------------------------------

    Sub activeSub(Customer c) {
        Instant now = cc.now();
        for (Sub s : subs.values()) if (s.customerId == c.id && s.paid && now.isBefore(s.end)) return s;
        return null;
    }

    Sub pendingSub(Customer c) {
        for (Sub s : subs.values()) if (s.customerId == c.id && !s.paid) return s;
        return null;
    }

    boolean hadPrime(Customer c) {
        for (Sub s : subs.values()) if (s.customerId == c.id && s.paid) return true;
        return false;
    }

    /** The customer's prime status as the app's PrimeCustomerInfo reads it. */
    JsonObject primeInfo(Customer c) {
        Sub s = activeSub(c), pending = pendingSub(c);
        JsonObject prime = obj(cc.data, "prime");
        boolean trial = prime != null && integer(prime, "free_trial_days", 0) > 0 && !hadPrime(c);
        if (s == null) {
            return o("is_active", false, "days_left", 0, "has_pending_payments", pending != null, "is_canceled", false, "subscription_type", 0,
                    "free_trial_enabled", trial, "status", pending != null ? "pending" : hadPrime(c) ? "finished" : "inactive", "is_renewed", false);
        }
        long days = Math.max(0, Duration.between(cc.now(), s.end).toDays());
        String until = cc.format(s.end).substring(0, 10);
        return o("service_subscribed", str(s.plan, "name"), "active_period", cc.format(s.start).substring(0, 10) + " - " + until, "is_active", true,
                "days_left", days, "has_pending_payments", pending != null, "is_canceled", s.canceled,
                "subscription_type", s.freeTrial ? 2 : integer(cc.config(null), "jumia_prime_type", 0) == 1 ? 1 : 0,
                "free_trial_enabled", false, "status", pending != null ? "pending" : "active", "next_subscription_date", until,
                "global_prime_service_title", str(s.plan, "name"), "global_prime_service_description", str(s.plan, "description"),
                "global_prime_duration_prime", integer(s.plan, "days", 30) + " days", "global_prime_active_until", until,
                "global_prime_days_left", String.valueOf(days), "is_renewed", false);
    }

    JsonObject subscribe(Customer c, JsonObject body) {
        JsonObject prime = obj(cc.data, "prime");
        if (prime == null || !bool(cc.config(null), "jumia_prime_enabled")) throw fail(404, "ApiObjectDoesNotExistException", "Prime is not offered here");
        if (activeSub(c) != null) throw fail(400, "ApiPrimeAlreadySubscribedException", "You already have an active plan");
        JsonObject plan = null;
        for (JsonObject p : objects(array(prime, "prime_plans"))) if (integer(p, "id", 0) == integer(body, "period", -1)) plan = p;
        if (plan == null) throw fail(400, "ApiInvalidParameterException", "Unknown plan").field("period", "Unknown plan");
        int payId = integer(body, "payment_type_id", -1);
        if (!StubJson.has(array(cc.data, "prime_payment_types"), payId)) {
            throw fail(400, "ApiPaymentTypeNotAllowedException", "This payment method cannot pay for prime");
        }
        subs.values().removeIf(x -> x.customerId == c.id && !x.paid);
        Sub s = new Sub();
        s.code = "P" + cc.code.toUpperCase(Locale.ROOT) + "-" + StubCountry.randomString(6);
        s.customerId = c.id;
        s.paymentType = cc.paymentTypeJson(payId);
        s.freeTrial = bool(body, "is_free_trial") && !hadPrime(c) && integer(prime, "free_trial_days", 0) > 0;
        s.plan = plan.deepCopy();
        if (s.freeTrial) s.plan.addProperty("days", integer(prime, "free_trial_days", 14));
        s.price = s.freeTrial ? 0 : num(plan, "price", 0);
        subs.put(s.code, s);
        JsonObject hosted = null;
        // a free trial is paid too (a zero payment that stores the card for the renewals)
        if (bool(s.paymentType, "isHosted") || bool(body, "trigger_hosted_payment_page_handling")) {
            hosted = hostedPage(s.code);
        }
        return o("code", s.code, "transaction_reference", s.code, "total_value", s.price, "delivery_fee", 0, "gross_profit", 0,
                "expected_delivery_duration", 0, "number_of_orders", countFor(c), "vat_amount", 0,
                "external_payment_url", hosted == null ? null : str(hosted, "url"), "hosted_payment_page_redirect", hosted,
                "customer", cc.customerJson(c, null), "sms_verification_needed", false, "subscription", primeInfo(c),
                "white_list_domains", arr(List.of("localhost", "127.0.0.1")), "white_list_schemas", "http,https");
    }
}
