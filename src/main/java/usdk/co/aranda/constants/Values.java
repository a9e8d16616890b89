/*
 * Holds the app's shared constants: numeric codes for ticket item types, additional-field types,
 * note field types and detail levels; string keys for result fields, preferences, sort order and
 * filter columns; date and time patterns; and database version thresholds. There is no state and
 * there are no methods. Every member is public static final with a constant initializer, so Java
 * inlines each value into the classes that use it. After changing a value, those classes must be
 * recompiled.
 */
package usdk.co.aranda.constants;

/**
 * Clase definida para manejar las constantes usadas en el aplicativo
 */
public class Values {
    //Tipos de ticket
    public static final int VA_ITEM_TYPE_INCIDENT = 1;
    public static final int VA_ITEM_TYPE_PROBLEM = 2;
    public static final int VA_ITEM_TYPE_CHANGE = 3;
    public static final int VA_ITEM_TYPE_SERVICE_CALL = 4;
    public static final int VA_ITEM_TYPE_TICKET = 10;
    public static final int VA_ITEM_TYPE_CATEGORY_ARTICLE = 7;
    public static final int VA_ITEM_TYPE_ARTICLE_SEARCH = 12;
    public static final int VA_CONSOLE_ID = 5;
    public static final int VA_ANDROID_BRAND_ID = 1;
    /**
     * Worked value: 60 * 60 * 24 * 7 * 1000 = 604,800,000 ms, which is seven days. This stays
     * below the int maximum of about 2.147 billion, so the product does not overflow.
     */
    public static final int VA_EXPIRATION_TIME_MS = 60 * 60 * 24 * 7 * 1000;
    public static final String VA_FIELD_RESULT = "RESULT";
    public static final String VA_FIELD_ERROR = "ERROR";
    public static final String VA_FIELD_MINUTES = "MINUTES";
    public static final String VA_TOKEN = "token";
    public static final int VA_MIN_PASSWORD_LENGTH = 5;
    public static final String VA_SHARED_PREFERENCES_ID = "USDK";
    /**
     * The version thresholds rise in this order: 81820 (DB_86), 81900 (DB_88), 82430 (DB_110),
     * 90000 (VERSION_9). A value that is >= a higher threshold is therefore also >= every lower
     * one.
     */
    public static final int VA_VERSION_9 = 90000; //TODO: cambiar version
    public static final int VA_VERSION_DB_110 = 82430;
    public static final int VA_VERSION_DB_88 = 81900;
    public static final int VA_VERSION_DB_86 = 81820;
    /**
     * Sort direction is stored as the strings "1" and "2", not as ints, so it is compared and sent
     * as text.
     */
    public static final String VA_ASC = "1";
    public static final String VA_DESC = "2";
    public final static String VA_API_KEY = "YOUR_API_KEY";
    /**
     * The search text is appended directly after "q=", so it must already be URL-encoded.
     */
    public static final String GOOGLE_SEARCH = "https://www.google.com/search?q=";
    /**
     * These patterns use date-pattern letters: MMM is the abbreviated month name, MMMM the full
     * name, dd the two-digit day and yyyy the four-digit year.
     */
    public static final String VA_DATE_FORMAT = "MMM dd, yyyy";
    public static final String VA_DATE_FORMAT_COMPLETE = "dd MMMM,  yyyy";
    /**
     * Here hh is the 12-hour hour (01-12), paired with "a" for the AM/PM marker; "h" in the note
     * time pattern drops the leading zero.
     */
    public static final String VA_DATE_FORMAT_CASE = "dd MMM, yyyy hh:mm a";
    public static final String VA_DATE_FORMAT_NOTE = "dd MMMM";
    public static final String VA_DATE_FORMAT_NOTE_TIME = "h:mm a";
    public static final int VA_PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * These are the additional-field type codes. The numbers skip 17, and TREE and RICH_TEXT both
     * hold 7, so a switch over these values cannot have separate cases for those two names.
     */
    public static final int VA_ADDITIONAL_FIELD_SHORT_TEXT = 1;
    public static final int VA_ADDITIONAL_FIELD_DATETIME = 2;
    public static final int VA_ADDITIONAL_FIELD_LOOKUP = 3;
    public static final int VA_ADDITIONAL_FIELD_LONG_TEXT = 4;
    public static final int VA_ADDITIONAL_FIELD_BOOLEAN = 5;
    public static final int VA_ADDITIONAL_FIELD_NUMERIC = 6;
    public static final int VA_ADDITIONAL_FIELD_TREE = 7;
    public static final int VA_ADDITIONAL_FIELD_RICH_TEXT = 7;
    public static final int VA_ADDITIONAL_FIELD_MULTI_SELECT = 8;
    public static final int VA_ADDITIONAL_FIELD_DECIMAL = 9;
    public static final int VA_ADDITIONAL_FIELD_FILE = 10;
    public static final int VA_ADDITIONAL_FIELD_CATALOG_LIST = 11;
    public static final int VA_ADDITIONAL_FIELD_CATALOG_TREE = 12;
    public static final int VA_ADDITIONAL_FIELD_DATE = 13;
    public static final int VA_ADDITIONAL_FIELD_TIME = 14;
    public static final int VA_ADDITIONAL_FIELD_CURRENCY = 15;
    public static final int VA_ADDITIONAL_FIELD_LINK = 16;
    public static final int VA_ADDITIONAL_FIELD_MULTISELECT = 18;

    /**
     * Each of these category keys holds the same text as its constant name.
     */
    public static final String VA_ADDITIONAL_FIELDS_BASIC = "ADDITIONAL_FIELDS_BASIC";
    public static final String VA_ADDITIONAL_FIELDS_BY_CATEGORY = "ADDITIONAL_FIELDS_BY_CATEGORY";
    public static final String VA_ADDITIONAL_FIELDS_BY_SERVICE = "ADDITIONAL_FIELDS_BY_SERVICE";
    public static final String VA_ADDITIONAL_FIELDS_BY_STATE = "ADDITIONAL_FIELDS_BY_STATE";
    public static final String VA_DATE_TIME_FORMAT = "dd/MM/yyyy hh:mm:ss a";
    public static final String VA_DATE_TIME_FORMAT_SAVE = "dd/MM/yyyy hh:mm:ss aa";
    public static final String VA_DATE_TIME_FORMAT_SAVE_SIMPLE = "dd/MM/yyyy hh:mm:ss";
    /**
     * This pattern holds only a date, with no time part.
     */
    public static final String VA_DATE_TIME_FORMAT_MAX_MIN = "dd/MM/yyyy";

    /**
     * These are field-name keys in PascalCase, matched exactly as written.
     */
    public static final String VA_COMPANY = "Company";
    public static final String VA_PROGRESS = "Progress";
    public static final String VA_GROUP_NAME = "GroupName";
    public static final String VA_SPECIALIST = "Specialist";
    public static final String VA_SLA_ID = "SlaId";
    public static final String VA_REASON = "Reason";
    public static final String VA_SOLUTION_DATE_EXPECTED = "SolutionDateExpected";
    public static final String VA_SOLUTION_DATE_REAL = "SolutionDateReal";
    public static final String VA_TIME = "Time";
    /**
     * The literal includes the double braces, so any search for this token must match the braces
     * too.
     */
    public static final String VA_REGISTRATION_DATE = "{{RegistrationDate}}";
    public static final String VA_TIME_FORMAT_SAVE = "h:mm a";
    /**
     * These short codes pair with the numeric item types above: IM is incident (1), PM is problem
     * (2), CHG is change (3), RF is service call (4) and TICKET is ticket (10).
     */
    public static final String VA_ITEM_TYPE_INCIDENT_COMPOSED = "IM";
    public static final String VA_ITEM_TYPE_PROBLEM_COMPOSED = "PM";
    public static final String VA_ITEM_TYPE_CHANGE_COMPOSED = "CHG";
    public static final String VA_ITEM_TYPE_SERVICE_CALL_COMPOSED = "RF";
    public static final String VA_ITEM_TYPE_TICKET_COMPOSED = "TICKET";
    public static final String VA_FILTER_CREATE = "Created";
    //Lista de valores constantes para las notas
    public static final int VA_NOTE_FIELD_TYPE_NOTE = 16;
    public static final int VA_NOTE_FIELD_TYPE_ATTACHMENT = 14;
    public static final int VA_NOTE_FIELD_TYPE_SEND_REPORT = 24;
    public static final int KEY_FIELD_POSITION = 17;
    //Lista de valores constantes para los filtros
    public static final String VA_FILTER_FAVORITE = "FA.FAVO_USER_ID";
    public static final String VA_FILTER_TYPE = "TypeId";
    public static final String VA_FILTER_CATEGORY = "ca.FL_INT_CATEGORY_ID";
    public static final String VA_FILTER_RATING = "RatingTotal";
    /**
     * The detail levels rise from LOW (0) to FULL (2); META_SEARCH takes the next value, 3.
     */
    public static final int VA_DETAIL_LEVEL_LOW = 0;
    public static final int VA_DETAIL_LEVEL_MEDIUM = 1;
    public static final int VA_DETAIL_LEVEL_FULL = 2;
    public static final int VA_DETAIL_META_SEARCH = 3;
    /**
     * These are further note field types that belong to the note group above.
     */
    public static final int VA_NOTE_FIELD_TYPE_CHAT = 29;
    public static final int VA_NOTE_FIELD_TYPE_SIGNATURE = 30;
    public static final int VA_NOTE_FIELD_TYPE_SURVEY = 31;
}
