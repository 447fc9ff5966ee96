// Stand-in for the Play Billing library's BillingResults constants (not the real library).
package c.a.a.a;

/**
 * Fixed billing results, each pairing a response code with a debug message; a() fills g's builder
 * with both and builds it.
 */
public final class y {

    public static final g l = a(0, "");
    public static final g d = a(5, "Client is already in the process of connecting to billing service.");
    public static final g m = a(-1, "Service connection is disconnected.");
    public static final g c_4 = a(3, "Billing service unavailable on device.");
    public static final g n = a(-3, "Timeout communicating with service.");
    public static final g h = a(-2, "Client does not support extra params.");
    public static final g p = a(-2, "Client does not support subscriptions update.");
    public static final g o = a(-2, "Client does not support subscriptions.");
    public static final g i = a(-2, "Client does not support the feature.");
    public static final g j = a(5, "Invalid purchase token.");
    public static final g b = a(-2, "Client does not support acknowledging purchases.");
    public static final g g_2 = a(5, "SKU type can't be empty.");
    public static final g f = a(5, "SKU list can't be empty.");

    static g a(int code, String debugMessage) {
        g.a_2 builder = g.a();
        builder.a = code;
        builder.b = debugMessage;
        return builder.a();
    }
}
