/*
 * String codes that identify API failures: device and session registration, login and account
 * problems, a project setting that was not found, a duplicate rating, a missing storage file and a
 * user with no projects. Only the string values matter to code that compares against them.
 * Renaming a constant is harmless, but editing its text changes what it matches. Because these are
 * compile-time constants, classes that read them keep the old text until they are recompiled.
 */
package usdk.co.aranda.constants;

public class ApiErrors {

    // Errores Devuleva Api
    public static final String AE_REQUIRED_BRAN_ID = "DeviceBrandIdIsRequired";
    public static final String AE_REQUIRED_DEVICE_NAME = "DeviceNameIsRequired";
    public static final String AE_INVALID_DEVICE_NAME = "InvalidDeviceName";
    public static final String AE_INVALID_BRAND_ID = "InvalidDeviceBrandId";
    public static final String AE_INVALID_REGISTRATION_ID = "InvalidDeviceRegistrationId";
    public static final String AE_INVALID_DEVICE_IMEI = "InvalidDeviceImei";
    public static final String AE_FAILURE_REGISTER_SESSION = "FailureRegisterSesion";
    public static final String AE_FAILURE_LOGIN = "FailureLogin";
    public static final String AE_INVALID_LANGUAGE_ID = "InvalidLangId";

    //Errors Login Devolver Api AD
    public static final String AE_INVALID_SERVER_ID = "InvalidServerId";
    public static final String AE_USER_EXIST = "UserExist";
    public static final String AE_ANOTHER_PASSWORD = "YouMustAnotherPassWord";
    public static final String AE_PASS_NOT_ALLOWED = "PassNotAllowed";
    public static final String AE_INACTIVE_USER = "InactiveUser";
    public static final String AE_LOCKED_OUT_USER = "LockedOutUser";
    public static final String AE_INVALID_CREDENTIALS = "InvalidCredentials";
    public static final String AE_INVALID_USER_DATA = "InvalidUserData";
    public static final String AE_INVALID_PASSWORD = "InvalidPassword";
    public static final String AE_INVALID_USERNAME = "InvalidUserName";
    public static final String AE_INVALID_URL_AFS = "InvalidUrlAfs";
    public static final String AE_INVALID_EXTENSION = "InvalidExtension";


    //Settings/GetSettingsByProjec Devolver Api AD
    public static final String AE_SETTING_PROJECT_ID_NOT_FOUND = "SettingProjectIdNotFound";
    /**
     * Unlike the AE_ codes around it, this name has no prefix, so a search for AE_ constants
     * misses it and STORAGE_FILE_NOT_FOUND below.
     */
    public static final String RATING_ALREADY_EXISTS = "RatingAlreadyExists";

    //Validate Storage File Not Exist
    public static final String STORAGE_FILE_NOT_FOUND = "STORAGE_FILE_NOT_FOUND";

    // Mensaje Especifico de Error
    public static final String AE_USER_HAS_NO_PROJECTS = "TheUserHasNoProjects";

}
