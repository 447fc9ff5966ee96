// Stand-in for ad SDK internals: type only, no behaviour.
package ads.util;

public class Logger {
    public static void warn(String message) {
    }

    public static void error(String message, Throwable error) {
    }
}
