/*
 * Message type with a shared default instance, created and registered with al9.t in the static
 * initializer. D dispatches on method minus one: 0 gives byte 1, 2 gives the al9.s result for the
 * default instance, 3 a new message, 4 a new h25 builder, 5 the default instance; other values,
 * such as method 2, give null.
 */
package unnamed;

public final class SdkConfigMessage extends al9<SdkConfigMessage, h25> implements mm9 {
    private static final SdkConfigMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int version;
    private l45 settings;

    // Generated message operations, selected by method id.
    @Override
    public final Object D(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[4];
                objects[0] = "";
                objects[1] = "";
                objects[2] = g25.zzc();
                objects[3] = "";
                return al9.s(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SdkConfigMessage();
            case 4:
                return new h25(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        DEFAULT_INSTANCE = new SdkConfigMessage();
        al9.t(SdkConfigMessage.class, DEFAULT_INSTANCE);
    }

    public static SdkConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
