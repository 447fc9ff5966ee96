// Stand-in for the Play Billing library's SkuDetails (not the real library): the SKU details JSON.
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class l {

    public JSONObject b;

    public l(String json) throws JSONException {
        b = new JSONObject(json);
    }

    // price
    public String a() {
        return b.optString("price");
    }

    // product id
    public String b() {
        return b.optString("productId");
    }

    // type
    public String c() {
        return b.optString("type");
    }

    // package name, "" when absent
    public String d() {
        return b.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + b;
    }
}
