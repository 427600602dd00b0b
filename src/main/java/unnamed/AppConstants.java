package unnamed;

/**
 * App-wide switches.
 */
public class AppConstants {

    /** Whether screens offer sharing. */
    public static boolean shareEnabled = true;
}
