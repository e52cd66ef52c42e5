/*
 * A message class with one shared default instance, which the static block passes to al9.t along
 * with the class; D answers numbered requests with a fresh instance, a builder or that default.
 */
package unnamed;

public final class ConfigMessage extends al9<ConfigMessage, ConfigBuilder> implements mm9 {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private ProtoExtension settings;
    private ProtoCache options;
    private ProtoMetadata config;
    private int bitField0;
    /**
     * Every new instance, including the default one, starts with limit 1000.
     */
    private int limit = 1000;

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object D(int method, Object arg0, Object arg1) {
        switch(method - 1) {
            case 0:
                return (byte)1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objects = new Object[]{"", "", "", ProtoFieldTypes.INSTANCE, "", ""};
                return al9.s(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        al9.t(ConfigMessage.class, DEFAULT_INSTANCE = new ConfigMessage());
    }
}
