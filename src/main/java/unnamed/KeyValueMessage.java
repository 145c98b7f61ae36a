/*
 * Defines a generated message with two fields: int version_ as field 1 and bytes keyValue_ as
 * field 2. One default instance is built and registered when the class loads. newBuilder,
 * parseFrom and the parser accessor all start from that instance. dynamicMethod answers the
 * runtime's requests by kind.
 */
package unnamed;

public final class KeyValueMessage extends GeneratedMessage
{
    public static final int KEY_VALUE_FIELD_NUMBER  = 2;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final KeyValueMessage DEFAULT_INSTANCE;
    /**
     * Created lazily in dynamicMethod. volatile lets the double-checked lock publish a fully built
     * parser.
     */
    private static volatile Parser PARSER = null;
    private int version_;
    private ByteString keyValue_ = ByteString.EMPTY;

    static {
        KeyValueMessage defaultInstance = new KeyValueMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefault(KeyValueMessage.class, defaultInstance);
    }

    public static Builder newBuilder()
    {
        return (Builder) DEFAULT_INSTANCE.newBuilderForType();
    }

    public static KeyValueMessage parseFrom(ByteString data, ExtensionRegistry extensionRegistry)
    throws InvalidProtocolBufferException
    {
        return (KeyValueMessage) GeneratedMessage.parseFromInternal(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser getParserForType()
    {
        return DEFAULT_INSTANCE.getParserForTypeInternal();
    }

    /**
     * A null msg throws at getClass(); value is stored as given.
     */
    public static void setKeyValue(KeyValueMessage msg, ArrayByteString value)
    {
        msg.getClass();
        msg.keyValue_ = value;
    }

    public final int getVersion()
    {
        return this.version_;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke)
    {
        // Case 2 lists the field names in order, version_ then keyValue_, with an empty info
        // string.
        int kind = SharedUtils.getMethodKind(methodToInvoke);
        switch (kind)
        {
            case 0: return Byte.valueOf((byte) 1);
            case 2: {
                Object[] objectS = new Object[] { "version_", "keyValue_" };
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objectS);
            }
            case 3: return new KeyValueMessage();
            case 4: return new Builder(DEFAULT_INSTANCE);
            case 5: return DEFAULT_INSTANCE;
            case 6: Parser p = PARSER;
                // First read skips the lock. The re-read inside the lock ensures only one
                // ParserImpl is ever stored.
                if (p == null) {
                    synchronized (KeyValueMessage.class) {
                        p = KeyValueMessage.PARSER;
                        if (p == null) {
                            p = new ParserImpl();
                            KeyValueMessage.PARSER = (Parser)p;
                        }
                    }
                }
                return p;
            case 7:
        }
        // Case 7 and any other kind reach here, and `throw null` raises NullPointerException.
        throw null;
    }

    public final ByteString getKeyValue()
    {
        return this.keyValue_;
    }
}
