/*
 * Stand-in for the app's API server, written from the app's calls (Constants / Params):
 * the /api/<name> endpoints. Each reply is computed from the Store and has the shape
 * {"STATUS":200,"MESSAGE":"...","DATA":{...}} or {"STATUS":<code>,"MESSAGE":"..."}.
 * Messages are Arabic when language_id is "1", English otherwise.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class Endpoints {
    private static final String[] ORDER_FIELDS = {"order_id", "order_user_name", "order_user_phone", "order_address",
            "order_quantity", "order_date", "order_status", "order_latitude", "order_longitude",
            "order_cylinder_size", "order_cylinder_price", "order_company_name"};

    private final Store store;
    private final String baseUrl;

    Endpoints(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /** Answers one API call; the caller holds the Store's lock. */
    JsonObject handle(String name, Map<String, String> headers, Requests.Body body) {
        Map<String, String> p = body.fields;
        String lang = headers.getOrDefault("language_id", p.getOrDefault("language_id", "2"));
        boolean ar = "1".equals(lang.trim());
        if (name.equals("login")) {
            return login(p, ar);
        }
        Map<String, String> me = store.accountByToken(bearer(headers.get("authorization")));
        if (me == null) {
            return error(401, ar ? "انتهت الجلسة، يرجى تسجيل الدخول مرة أخرى" : "Unauthorized, please log in again");
        }
        switch (name) {
            case "logout":
                store.tokens.remove(bearer(headers.get("authorization")));
                return ok(ar ? "تم تسجيل الخروج" : "Logged out", new JsonObject());
            case "getOrderList": {
                JsonArray list = new JsonArray();
                for (Map<String, String> o : store.ownedBy(store.orders, me.get("id"))) {
                    list.add(orderJson(o));
                }
                JsonObject data = new JsonObject();
                data.add("request_list", list);
                return ok(success(ar), data);
            }
            case "acceptRejectOrder": {
                String status = p.get("status");
                if (!"1".equals(status) && !"2".equals(status)) {
                    return missing(ar, "status");
                }
                return changeOrder(me, p, ar, new String[]{"0"}, "1".equals(status) ? "1" : "6");
            }
            case "completeOrder":
                return changeOrder(me, p, ar, new String[]{"1", "4"}, "2");
            case "cancelOrder":
                return changeOrder(me, p, ar, new String[]{"1", "4"}, "5");
            case "getProfile": {
                JsonObject data = new JsonObject();
                data.add("user", userJson(me));
                return ok(success(ar), data);
            }
            case "updateDetails": {
                String newName = p.get("name") == null ? "" : p.get("name").trim();
                if (newName.isEmpty()) {
                    return error(400, ar ? "الاسم مطلوب" : "Name is required");
                }
                if (p.get("phone") == null) {
                    return missing(ar, "phone");
                }
                me.put("name", newName);
                me.put("phone", p.get("phone").trim());
                JsonObject data = new JsonObject();
                data.add("user", userJson(me));
                return ok(ar ? "تم تحديث البيانات" : "Details updated", data);
            }
            case "updatePhoto":
                return updatePhoto(me, body, ar);
            case "updatePassword":
                return updatePassword(me, p, ar);
            case "serviceProviderPing":
                return ping(me, p, ar);
            case "muteNotification": {
                String mute = p.get("mute");
                if (!"0".equals(mute) && !"1".equals(mute)) {
                    return missing(ar, "mute");
                }
                me.put("mute", mute);
                JsonObject data = new JsonObject();
                data.addProperty("mute", mute);
                return ok(success(ar), data);
            }
            case "updateDeviceToken": {
                String token = p.get("device_token");
                if (token == null || token.trim().isEmpty()) {
                    return missing(ar, "device_token");
                }
                me.put("device_token", token.trim());
                me.put("device_type", p.getOrDefault("device_type", ""));
                return ok(success(ar), new JsonObject());
            }
            case "getSocialMediaLinks": {
                JsonArray list = new JsonArray();
                for (Map<String, String> l : store.links) {
                    JsonObject link = new JsonObject();
                    link.addProperty("key", l.getOrDefault("key", ""));
                    link.addProperty("url", l.getOrDefault("url", ""));
                    list.add(link);
                }
                JsonObject data = new JsonObject();
                data.add("links", list);
                return ok(success(ar), data);
            }
            case "getPrivacy": {
                JsonObject data = new JsonObject();
                data.addProperty("url", baseUrl + (ar ? "privacy-and-policy-ar" : "privacy-and-policy"));
                return ok(success(ar), data);
            }
            case "getNotificationList": {
                JsonArray list = new JsonArray();
                for (Map<String, String> n : store.ownedBy(store.notifications, me.get("id"))) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"notification_id", "order_id", "message", "seen"}) {
                        item.addProperty(key, n.getOrDefault(key, ""));
                    }
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("notifications", list);
                return ok(success(ar), data);
            }
            case "notificationSeen": {
                String id = p.get("notification_id");
                if (id == null || id.isEmpty()) {
                    return missing(ar, "notification_id");
                }
                Map<String, String> n = store.notification(id);
                if (n == null || !me.get("id").equals(n.get("provider_id"))) {
                    return error(404, ar ? "الإشعار غير موجود" : "Notification not found");
                }
                n.put("seen", "1");
                return ok(success(ar), new JsonObject());
            }
            default:
                return error(404, ar ? "الخدمة غير موجودة" : "Unknown endpoint: " + name);
        }
    }

    private JsonObject login(Map<String, String> p, boolean ar) {
        if (p.get("username") == null || p.get("password") == null) {
            return error(400, ar ? "اسم المستخدم وكلمة المرور مطلوبان" : "Username and password are required");
        }
        Map<String, String> account = store.accountByUsername(p.get("username").trim());
        if (account == null || !account.get("password").equals(p.get("password"))) {
            return error(401, ar ? "اسم المستخدم أو كلمة المرور غير صحيحة" : "Wrong username or password");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Integer.parseInt(account.get("id")));
        data.addProperty("token", store.issueToken(account));
        data.add("USER", userJson(account));
        return ok(ar ? "تم تسجيل الدخول بنجاح" : "Logged in successfully", data);
    }

    private JsonObject changeOrder(Map<String, String> me, Map<String, String> p, boolean ar, String[] from, String to) {
        String id = p.get("order_id");
        if (id == null || id.isEmpty()) {
            return missing(ar, "order_id");
        }
        Map<String, String> order = store.order(id);
        if (order == null || !me.get("id").equals(order.get("provider_id"))) {
            return error(404, ar ? "الطلب غير موجود" : "Order not found");
        }
        for (String status : from) {
            if (status.equals(order.get("order_status"))) {
                order.put("order_status", to);
                JsonObject data = new JsonObject();
                data.add("order", orderJson(order));
                return ok(ar ? "تم تحديث الطلب" : "Order updated", data);
            }
        }
        return error(400, ar ? "لا يمكن تغيير الطلب في حالته الحالية" : "The order cannot be changed in its current status");
    }

    private JsonObject updatePhoto(Map<String, String> me, Requests.Body body, boolean ar) {
        byte[] photo = body.files.get("photo");
        if (photo != null && photo.length > 0) {
            store.uploads.remove(me.get("photo"));
            String path = "profile/" + me.get("id") + "-" + (++store.photoCounter) + ".jpg";
            store.uploads.put(path, photo);
            me.put("photo", path);
        } else if ("1".equals(body.fields.get("delete_photo"))) {
            store.uploads.remove(me.get("photo"));
            me.put("photo", "");
        } else {
            return error(400, ar ? "لم يتم إرسال صورة" : "No photo was sent");
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_photo", me.get("photo"));
        return ok(ar ? "تم تحديث الصورة" : "Photo updated", data);
    }

    private JsonObject updatePassword(Map<String, String> me, Map<String, String> p, boolean ar) {
        String old = p.get("old_password");
        String fresh = p.get("new_password");
        String confirm = p.get("confirm_password");
        if (old == null || fresh == null || confirm == null) {
            return missing(ar, old == null ? "old_password" : fresh == null ? "new_password" : "confirm_password");
        }
        if (!me.get("password").equals(old)) {
            return error(401, ar ? "كلمة المرور القديمة غير صحيحة" : "The old password is wrong");
        }
        if (!fresh.equals(confirm)) {
            return error(400, ar ? "كلمتا المرور غير متطابقتين" : "The new passwords do not match");
        }
        if (fresh.length() < 6) {
            return error(400, ar ? "يجب ألا تقل كلمة المرور عن 6 أحرف" : "The password must be at least 6 characters");
        }
        me.put("password", fresh);
        return ok(ar ? "تم تغيير كلمة المرور" : "Password changed", new JsonObject());
    }

    private JsonObject ping(Map<String, String> me, Map<String, String> p, boolean ar) {
        String availability = p.get("availability");
        String lat = p.get("latitude");
        String lng = p.get("longitude");
        if (availability == null && lat == null && lng == null) {
            return missing(ar, "availability");
        }
        if (availability != null && !availability.equals("0") && !availability.equals("1")) {
            return missing(ar, "availability");
        }
        if (lat != null || lng != null) {
            if (!inRange(lat, 90)) {
                return missing(ar, "latitude");
            }
            if (!inRange(lng, 180)) {
                return missing(ar, "longitude");
            }
            me.put("latitude", lat.trim());
            me.put("longitude", lng.trim());
        }
        if (availability != null) {
            me.put("availability", availability);
        }
        JsonObject data = new JsonObject();
        data.addProperty("availability", me.get("availability"));
        data.addProperty("latitude", me.get("latitude"));
        data.addProperty("longitude", me.get("longitude"));
        return ok(success(ar), data);
    }

    private static boolean inRange(String value, double limit) {
        try {
            double d = Double.parseDouble(value.trim());
            return !Double.isNaN(d) && Math.abs(d) <= limit;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String bearer(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return authorization.substring(7).trim();
    }

    private static JsonObject orderJson(Map<String, String> order) {
        JsonObject o = new JsonObject();
        for (String key : ORDER_FIELDS) {
            o.addProperty(key, order.getOrDefault(key, ""));
        }
        return o;
    }

    private static JsonObject userJson(Map<String, String> a) {
        JsonObject u = new JsonObject();
        u.addProperty("user_id", a.get("id"));
        u.addProperty("user_name", a.get("name"));
        u.addProperty("user_username", a.get("username"));
        u.addProperty("user_phone", a.get("phone"));
        u.addProperty("user_photo", a.get("photo"));
        u.addProperty("user_email", a.get("email"));
        return u;
    }

    private static String success(boolean ar) {
        return ar ? "تمت العملية بنجاح" : "Success";
    }

    private static JsonObject missing(boolean ar, String param) {
        return error(400, (ar ? "قيمة مفقودة أو غير صالحة: " : "Missing or invalid parameter: ") + param);
    }

    static JsonObject ok(String message, JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("STATUS", 200);
        r.addProperty("MESSAGE", message);
        r.add("DATA", data);
        return r;
    }

    static JsonObject error(int status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("STATUS", status);
        r.addProperty("MESSAGE", message);
        return r;
    }
}
