/*
 * Protobuf-lite message class whose fields are private members set through static helpers, each
 * taking the target message first. A single default instance is created and registered in the
 * static block, builders come from that instance, and D answers the runtime's numbered requests.
 * String setters reject null up front, and the kind and status setters convert a caller number
 * into a stored enum number.
 */
package unnamed;

public final class to8 extends al9<to8, so8> implements mm9 {
    private static final to8 DEFAULT_INSTANCE;
    private long zzg;
    private boolean zzf;
    private int zzn;
    private long zzo;
    private int zzh;
    private int zzl;
    private String zzi = "";
    private String zzj = "";
    private String zzk = "";
    private String zzq = "";
    private String zzr = "";
    private String zzs = "";
    private String zzt = "";
    private String zzu = "";
    private int zze;
    private int zzm;
    private int zzp;

    static {
        // Creates the shared default instance and passes it, with the class, to al9.t before any
        // other use.
        to8 defaultInstance = new to8();
        DEFAULT_INSTANCE = defaultInstance;
        al9.t(to8.class, defaultInstance);
    }

    // Answers the protobuf-lite runtime's requests, selected by method number.
    @Override
    public final Object D(int method, Object arg1, Object arg2) {
        // Method 1 returns 1 as a byte, 3 the al9.s result built from the default instance and an
        // argument array, 4 a new empty message, 5 a new so8 builder and 6 the default instance;
        // any other number returns null.
        int i = method - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new so8(null);
                }
                return new to8();
            }
            return al9.s(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});
        }
        return (byte) 1;
    }

    public static so8 newBuilder() {
        // The builder comes from v() on the shared default instance, cast to so8.
        return (so8) DEFAULT_INSTANCE.v();
    }

    public static to8 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setTitle(to8 obj, String value) {
        // getClass() throws NullPointerException for a null value, so a null string is never
        // stored.
        value.getClass();
        obj.zzi = value;
    }

    public static void setSubtitle(to8 obj, String value) {
        value.getClass();
        obj.zzj = value;
    }

    public static void setUrl(to8 obj, String value) {
        value.getClass();
        obj.zzk = value;
    }

    public static void setWidth(to8 obj, int value) {
        obj.zzl = value;
    }

    public static void setHeight(to8 obj, int value) {
        obj.zzn = value;
    }

    public static void setTimestamp(to8 obj, long value) {
        obj.zzo = value;
    }

    public static void setCategory(to8 obj, String value) {
        value.getClass();
        obj.zzq = value;
    }

    public static void setSource(to8 obj, String value) {
        value.getClass();
        obj.zzr = value;
    }

    public static void setAuthor(to8 obj, String value) {
        value.getClass();
        obj.zzs = value;
    }

    public static void setEnabled(to8 obj, boolean value) {
        obj.zzf = value;
    }

    public static void clearSummary(to8 obj, String value) {
        obj.zzt = "";
    }

    public static void setDescription(to8 obj, String value) {
        value.getClass();
        obj.zzu = value;
    }

    public static void setDuration(to8 obj, long value) {
        obj.zzg = value;
    }

    public static void setMode(to8 obj, int value) {
        obj.zze = 5;
    }

    public static void setKind(to8 obj, int value) {
        // Value 1 is rejected, and any other value is shifted down by two, so 3 is stored as 1 and
        // 2 as 0.
        if (value == 1) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        obj.zzm = value - 2;
    }

    public static void setStatus(to8 obj, int value) {
        // Same mapping as setKind: 1 throws, and 4 is stored in zzp as 2.
        if (value == 1) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        obj.zzp = value - 2;
    }

    public static void setType(to8 obj, int value) {
        obj.zzh = 1;
    }
}
