// Stand-in for the Play Billing library's Purchase (not the real library): the purchase JSON.
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class j {

    public JSONObject c;

    public j(String json) throws JSONException {
        c = new JSONObject(json);
    }

    // purchase token
    public String a() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    // product id
    public String b() {
        return c.optString("productId");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + c;
    }

    // PurchasesResult.
    public static class a_2 {

        public List<j> a;

        public g b;

        public a_2(g b, List<j> a) {
            this.b = b;
            this.a = a;
        }
    }
}
