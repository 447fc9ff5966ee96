// Stand-in for the Play Billing library's BillingResult (not the real library): a response code and a debug message.
package c.a.a.a;

public class g {

    // response code: OK 0, USER_CANCELED 1, SERVICE_UNAVAILABLE 2, BILLING_UNAVAILABLE 3, ITEM_UNAVAILABLE 4,
    // DEVELOPER_ERROR 5, ERROR 6, ITEM_ALREADY_OWNED 7, ITEM_NOT_OWNED 8, SERVICE_TIMEOUT -3,
    // FEATURE_NOT_SUPPORTED -2, SERVICE_DISCONNECTED -1
    public int a;

    // debug message
    public String b;

    public static a_2 a() {
        return new a_2();
    }

    // Builder.
    public static class a_2 {

        public int a;

        public String b = "";

        public g a() {
            g result = new g();
            result.a = a;
            result.b = b;
            return result;
        }
    }
}
