package buildinfo;

/** Build settings of the app. */
public final class BuildConfig {
    public static final String VERSION_NAME = "18.59.0";
    // No Adjust app secret is registered for this build: the neutral value (id and four parts all 0).
    public static final long[] ADJUST_CONFIG_SECRET = new long[5];
}
