package sa.dallevex.vendor.global;

/**
 * Constants shared by the screens: date/time patterns, preference keys and option types.
 */
public class GlobalVariables {

    /**
     * Date as the server sends and receives it.
     */
    public static String DATE_FORMAT_MONTH_NEW = "yyyy-MM-dd";

    /**
     * Date as the schedule screens show it.
     */
    public static String DATE_FORMAT = "dd MMM yyyy";

    /**
     * Time as the server sends and receives it.
     */
    public static String TIME_FORMAT = "HH:mm:ss";

    public static final String SHARED_PREFERENCE_KEY = "VendorPreferences";
    public static final String SHARED_PREFERENCE_PROFILE = "ProfileModel";
    public static final String SHARED_PREFERENCE_SELECTED_LANGUAGE = "SelectedLanguage";

    public enum LANGUAGE {
        ENGLISH, ARABIC
    }

    public enum LOCATION_TYPE {
        NONE
    }
}
