/*
 * Defines a message type with no fields on ProtoBase. One default instance is registered when the
 * class loads. dynamicMethod answers runtime requests by kind, returning new instances, builders,
 * schema info, the default instance or a lazily built shared parser.
 */
package ads.runtime;

public final class ConfigMessage extends ProtoBase<ConfigMessage, ConfigMessage.Builder> implements ConfigOrBuilder {
    public static final ConfigMessage DEFAULT_INSTANCE;
    public static volatile MessageParser<ConfigMessage> parser;

    public static final class Builder extends ProtoBase.ProtoBuilderBase<ConfigMessage, Builder> implements ConfigOrBuilder {
        public Builder(MethodKind methodKind) {
            super(ConfigMessage.DEFAULT_INSTANCE);
        }
    }

    static {
        // Registering in DEFAULT_INSTANCES at class initialisation lets ProtoBase find this type's
        // default by its class.
        ConfigMessage instance = new ConfigMessage();
        DEFAULT_INSTANCE = instance;
        ProtoBase.DEFAULT_INSTANCES.put(ConfigMessage.class, instance);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The method index is mapped through the generated switch table.
        switch (MethodKind.switchMap[method - 1]) {
            case 1:
                return new ConfigMessage();
            case 2:
                return new Builder(null);
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking reads the volatile field once into a local and creates a
                // parser only if the field is still null under the class lock, so concurrent
                // callers all share one parser.
                MessageParser<ConfigMessage> messageParser = parser;
                if (messageParser == null) {
                    synchronized (ConfigMessage.class) {
                        messageParser = parser;
                        if (messageParser == null) {
                            messageParser = new ProtoBase.DefaultInstanceParser<>(DEFAULT_INSTANCE);
                            parser = messageParser;
                        }
                    }
                }
                return messageParser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
