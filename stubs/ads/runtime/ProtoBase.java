// Stand-in for ad SDK internals: type only, no behaviour.
package ads.runtime;

import java.util.Map;

public abstract class ProtoBase<M, B> {
    public static Map<Object, Object> DEFAULT_INSTANCES;

    public abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    public static class ProtoBuilderBase<M, B> {
        public ProtoBuilderBase(M defaultInstance) {
        }
    }

    public static class DefaultInstanceParser<T> implements MessageParser<T> {
        public DefaultInstanceParser(T defaultInstance) {
        }
    }
}
