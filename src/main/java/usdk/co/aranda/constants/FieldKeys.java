/*
 * String constants, mostly key names for identifiers, device and session data, login state and
 * flags. Most values are upper-case words, but one group uses mixed-case names such as
 * LogoImageURL and MaxFileSizeMB, and a few entries hold a value rather than a name. All values
 * are distinct, so keys do not collide when they share one map or store, and a new key should keep
 * that true. Only the value string matters to whatever reads it: a constant can be renamed, but
 * its text must stay.
 */
package usdk.co.aranda.constants;

public class FieldKeys {

    public final static String FK_ID = "ID";
    public final static String FK_LANGUAGE = "LANGUAGE";
    public final static String FK_NAME = "NAME";
    public final static String FK_APP_VERSION = "APP_VERSION";
    public final static String FK_IMAGE = "IMAGE";
    public final static String FK_IS_ANONYMOUS = "ISANONYMOUS";
    public final static String FK_MODEL_ID = "MODELID";
    public final static String FK_IS_PRE_CASE = "IS_PRE_CASE";
    public final static String FK_PROJECT_ID = "PROJECTID";
    public final static String FK_DESCRIPTION = "DESCRIPTION";
    public final static String FK_CONSOLE_ID = "CONSOLEID";
    public final static String FK_IS_APPROVED = "ISAPROVED";
    public final static String FK_CUSTOMER_ID = "CUSTOMERID";
    public final static String FK_REGISTRY_TYPE_ID = "REGISTRYTYPEID";
    public final static String FK_SERVICE_ID = "SERVICEID";
    public final static String FK_CI_ID = "CIID";
    public final static String FK_CATEGORY_ID = "CATEGORYID";
    public final static String FK_QR_CODE_MODE = "QR_CODE_MODE";
    public final static String FK_QR_SCAN_MODE = "QR_SCAN_MODE";
    public final static String FK_SESSION_ID = "SESSION_ID";
    public final static String FK_TEMP_ITEM_ID = "TEMPITEMID";
    public final static String FK_DEVICE_BRAND_ID = "DEVICEBRANDID";
    public final static String FK_DEVICE_NAME = "DEVICENAME";
    public final static String FK_DEVICE_REGISTRATION_ID = "DEVICEREGISTRATIONID";
    public final static String FK_DEVICE_IMEI = "DEVICEIMEI";
    public final static String FK_SERVICES_HOST = "SERVICES_HOST";
    public final static String FK_SERVICES_TOKEN = "SERVICES_TOKEN";
    public final static String FK_USER_NAME = "USERNAME";
    public final static String FK_PASSWORD = "PASSWORD";
    public final static String FK_SERVER_ID = "SERVERID";
    public final static String FK_IS_NOTIFICATION = "IS_NOTIFICATION";
    public final static String FK_LAST_LOGGED_USERNAME = "LAST_LOGGED_USERNAME";
    public final static String FK_LAST_LOGGED_IMAGE = "LAST_LOGGED_IMAGE";
    /**
     * From here the values switch to mixed case, such as LogoImageURL and AnonymousUserIsEnabled.
     * String comparison with equals is case-sensitive, so the exact case is part of the key.
     */
    public final static String FK_IMAGE_URL = "LogoImageURL";
    public final static String FK_IMAGE_HEADER_URL = "LogoHeaderImageURL";
    public final static String FK_ANONYMOUS = "AnonymousUserIsEnabled";
    public final static String FK_ANONYMOUS_SEARCH = "AnonymousUserSearchIsEnabled";
    public final static String FK_ANONYMOUS_LIST = "AnonymousUserListIsEnabled";
    public final static String FK_CREATION_DATE = "CreationDate";
    public final static String FK_OPENED_DATE = "OpenedDate";
    public final static String FK_COLOR_PRINCIPAL = "TextPrincipalColor";
    /**
     * Holds a literal value in place of a key name, unlike its neighbours.
     */
    public final static String FK_COLOR_APPLICATION = "#F5846F";
    public final static String FK_IS_LOGIN = "IS_LOGIN";
    public final static String FK_SERVICE_CALL = "ServiceCall";
    public final static String FK_IS_BOOLEAN = "BOOLEAN";
    public final static String FK_IS_FOLDER = "IS_FOLDER";
    public final static String FK_STATE_ID = "STATEID";
    public final static String FK_IMAGE_USER = "LogoImageUser";
    public final static String FK_SUBJECT = "SUBJECT";
    public final static String FK_MAX_MB = "MaxFileSizeMB";
    /**
     * Content-type and application/json form an HTTP header name and value pair rather than lookup
     * keys.
     */
    public final static String FK_CONTENT_TYPE = "Content-type";
    public final static String FK_APPLICATION_JSON = "application/json";
    public final static String FK_MULTI_FIELD = "MULTIFIELD";
    public final static String FK_USER_ID = "USER_ID";
    public final static String FK_ITEM_ID = "ITEM_ID";
    public final static String FK_VALUE = "VALUE";
    public final static String FK_IS_DETAIL = "IS_DETAIL";
    public final static String FK_KEY_AES = "YOUR_AES_KEY";
    public final static String FK_REGISTRATION_ID = "PROPERTY_REG_ID";
    /**
     * Written in lower camel case, unlike the upper-case keys and the capitalized setting names.
     */
    public final static String FK_REGISTRATION_COMPLETE = "registrationComplete";
    public final static String FK_SERVICE_HIERARCHY = "SERVICE_HIERARCHY";
    public final static String FK_ITEM_TYPE = "ITEM_TYPE";
    public final static String FK_IS_ITEM_EDIT = "IS_ITEM_EDIT";
    /**
     * FK_ITEM_TYPE and FK_ITEM_TYPE_ID are separate keys, ITEM_TYPE and ITEMTYPEID, so one cannot
     * stand in for the other.
     */
    public final static String FK_ITEM_TYPE_ID = "ITEMTYPEID";

    public final static String FK_EXPIRATION_TIME = "EXPIRATION_TIME";

}
