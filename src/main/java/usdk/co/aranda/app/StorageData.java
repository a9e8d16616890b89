package usdk.co.aranda.app;

import android.content.Context;
import android.content.SharedPreferences;

import usdk.co.aranda.entities.Case;

/**
 * Static wrapper over one SharedPreferences file and one shared editor. Call initialize before any
 * read or write, because getInstance alone never sets the preferences and access before that
 * throws.
 */
public class StorageData {        
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor preferenceEditor;
	private static StorageData instance;
	private static Case temporalItemData;
	private static boolean hasTemporalItemData;
	
	protected StorageData() { 
		// The constructor leaves an empty Case, so before any set the data is non-null while the
		// flag is false. After clearTemporalItemData it is null. Test hasTemporalItemData rather
		// than null.
		StorageData.temporalItemData = new Case();
	}
	
	public static StorageData getInstance() {
		if (StorageData.instance == null)
			StorageData.instance = new StorageData();
		return StorageData.instance;
	}
	
	public static void initialize(Context context) {
		StorageData.getInstance();
		// Going through the application context keeps the preferences from being tied to the
		// Activity's lifetime.
		StorageData.preferences = context.getApplicationContext().getSharedPreferences("USDK", Context.MODE_PRIVATE);
		StorageData.preferenceEditor = preferences.edit();
	}
	
	/**
	 * @param key the desired key.
	 * @return true if the key exists and false otherwise.
	 */
	public static boolean contains(String key) {
		StorageData.getInstance();
		return StorageData.preferences.contains(key);
	}
	
	/**
	 * Removes the desired key.
	 * @param key the key to remove.
	 */
	public static void remove(String key) {
		StorageData.getInstance();
		// Checking first skips a disk commit when the key is absent.
		if (StorageData.contains(key)) {
			StorageData.preferenceEditor.remove(key);
			// commit writes synchronously, so the value is on disk when this returns.
			StorageData.preferenceEditor.commit();
		}
	}
	
	/**
	 * @param key the desired key.
	 * @return the stored integer or -1 if it doesn't exist.
	 */
	public static int getInt(String key) {
		StorageData.getInstance();
		// A stored -1 cannot be told apart from a missing key.
		return StorageData.preferences.getInt(key, -1);		
	}
	
	/**
	 * @param key the desired key.
	 * @param defaultValue the default value.
	 * @return the stored string or defaultValue if it doesn't exist.
	 */
	public static String getString(String key, String defaultValue) {
		StorageData.getInstance();
		return StorageData.preferences.getString(key, defaultValue);
	}
	
	/**
	 * @param key the desired key.
	 * @param value the value to add to the key.
	 */
	public static void setString(String key, String value) {
		StorageData.getInstance();
		StorageData.preferenceEditor.putString(key, value);
		StorageData.preferenceEditor.commit();
	}

	/*
	 * Login 
	 */
	
	/**
	 * @return {@code true} if the last logged user name is stored; {@code false} otherwise.
	 */
	public static boolean hasLastLoggedUserName() {
		StorageData.getInstance();
		// The getters below default to "", so a missing key and a stored empty string read the
		// same. Use the has* methods to tell them apart.
		return StorageData.contains("LAST_LOGGED_USERNAME");
	}
	
	/**
	 * Gets the last logged user name.
	 * @return the last logged user name.
	 */
	public static String getLastLoggedUserName() {
		StorageData.getInstance();
		return StorageData.getString("LAST_LOGGED_USERNAME", "");
	}
	
	/**
	 * Sets the last logged user name.
	 * @param value the value of the last logged user name to store.
	 */
	public static void setLastLoggedUserName(String value) {
		StorageData.getInstance();
		StorageData.setString("LAST_LOGGED_USERNAME", value);
	}
	
	/**
	 * Clears the last logged user name.
	 */
	public static void clearLastLoggedUserName() {
		StorageData.getInstance();
		StorageData.remove("LAST_LOGGED_USERNAME");
	}	
	public static String getLastLoggedImage() {
		StorageData.getInstance();
		return StorageData.getString("LAST_LOGGED_IMAGE", "");
	}
	
	/**
	 * Sets the last logged image.
	 * @param value the value of the last logged image to store.
	 */
	public static void setLastLoggedImage(String value) {
		StorageData.getInstance();
		StorageData.setString("LAST_LOGGED_IMAGE", value);
	}
	
	/**
	 * Clears the last logged image.
	 */
	public static void clearLastLoggedImage() {
		StorageData.getInstance();
		StorageData.remove("LAST_LOGGED_IMAGE");
	}	
	
	
	/**
	 * @return {@code true} if the session token is stored; {@code false} otherwise.
	 */
	public static boolean hasSessionToken() {
		StorageData.getInstance();
		return StorageData.contains("SESSION_ID");
	}
	
	/**
	 * Gets the session token.
	 * @return the session token.
	 */
	public static String getSessionToken() {
		StorageData.getInstance();
		return StorageData.getString("SESSION_ID", "");
	}
	
	public static boolean hasLanguageApp(){
		StorageData.getInstance();
		return StorageData.contains("LANGUAGE");
	}
	
	public static String getLanguageApp(){
		StorageData.getInstance();
		return StorageData.getString("LANGUAGE", "");
	}
	
	public static void setLanguageApp(String language) {
		StorageData.getInstance();
		StorageData.setString("LANGUAGE", language);
	}
	
	/**
	 * Sets the session token.
	 * @param value the value of the session token to store.
	 */
	public static void setSessionToken(String value) {
		StorageData.getInstance();
		StorageData.setString("SESSION_ID", value);
	}
	
	/**
	 * Clears the session token.
	 */
	public static void clearSessionToken() {
		StorageData.getInstance();
		StorageData.remove("SESSION_ID");
	}
	
	public static String getIsAnonymous() {
		StorageData.getInstance();
		return StorageData.getString("ISANONYMOUS", "");
	}

    public static void setIsAnonymous(String value) {
        StorageData.getInstance();
        StorageData.setString("ISANONYMOUS", value);
    }

	/**
	 * Clears ISANONYMOUS value.
	 */
	public static void clearIsAnonymous() {
		StorageData.getInstance();
		StorageData.remove("ISANONYMOUS");
	}

	/**
	 * @return {@code true} if the session user identifier is stored; {@code false} otherwise.
	 */
	public static boolean hasSessionUserId() {
		StorageData.getInstance();
		return StorageData.contains("USER_ID");
	}

    public static void setSessionUserId(String value) {
        StorageData.getInstance();
        StorageData.setString("USER_ID", value);
    }

	/**
	 * Gets the session user identifier.
	 * @return the session user identifier.
	 */
	public static String getSessionUserId() {
		StorageData.getInstance();
		return StorageData.getString("USER_ID", "");
	}

	/**
	 * Clears the session user identifier.
	 */
	public static void clearSessionUserId() {
		StorageData.getInstance();
		StorageData.remove("USER_ID");
	}

	/*
	 * WebService Services 
	 */
	
	/**
	 * Gets the WebService host.
	 * @return the WebService host.
	 */
	public static String getServicesHost() {
		StorageData.getInstance();
		return StorageData.getString("SERVICES_HOST", "");
	}
	
	/**
	 * Sets the WebService host.
	 * @param value the value of the WebService host to store.
	 */
	public static void setServicesHost(String value) {
		StorageData.getInstance();
		StorageData.setString("SERVICES_HOST", value);
	}
	
	/**
	 * Gets the WebService token.
	 * @return the WebService token.
	 */
	public static String getServicesToken() {
		StorageData.getInstance();
		return StorageData.getString("SERVICES_TOKEN", "");
	}
	
	/**
	 * Sets the WebService token.
	 * @param value the value of the WebService token to store.
	 */
	public static void setServicesToken(String value) {
		StorageData.getInstance();
		StorageData.setString("SERVICES_TOKEN", value);
	}

	public static void setTemporalItemData(Case value) {
		StorageData.getInstance();
		// The flag is set even when value is null.
		StorageData.hasTemporalItemData = true;
		StorageData.temporalItemData = value;
	}
	
	public static boolean hasTemporalItemData() {
		return StorageData.hasTemporalItemData;
	}
	
	public static void clearTemporalItemData() {
		StorageData.hasTemporalItemData = false;
		StorageData.temporalItemData = null;
	}
	
	public static Case getTemporalItemData() {
		StorageData.getInstance();
		return StorageData.temporalItemData;
	}
	
	/**
	 * Returns the same single Case as getTemporalItemData, not a list.
	 */
	public static Case getTemporalItemDataList() {
		StorageData.getInstance();
		return StorageData.temporalItemData;
	}

	public static void setRegistrationId(String value) {
		StorageData.getInstance();
		StorageData.setString("PROPERTY_REG_ID", value);
	}	
	
	public static String getRegistrationId() {
		StorageData.getInstance();
		return StorageData.getString("PROPERTY_REG_ID", "");
	}
	
	public static void clearRegistrationId() {
		StorageData.getInstance();
		StorageData.remove("PROPERTY_REG_ID");
	}

	public static void setAppVersion(String value) {
		StorageData.getInstance();
		StorageData.setString("APP_VERSION", value);
	}
	
	public static String getAppVersion() {
		StorageData.getInstance();
		return StorageData.getString("APP_VERSION", "");
	}
	
	public static void clearAppVersion() {
		StorageData.getInstance();
		StorageData.remove("APP_VERSION");
	}
	
	public static void setExpirationTime(String value) {
		StorageData.getInstance();
		StorageData.setString("EXPIRATION_TIME", value);
	}

	public static String getExpirationTime() {
		StorageData.getInstance();
		return StorageData.getString("EXPIRATION_TIME", "");
	}

	public static void clearExpirationTime() {
		StorageData.getInstance();
		StorageData.remove("EXPIRATION_TIME");
	}

	public static boolean hasBrandingColor() {
		StorageData.getInstance();
		// These key strings are the persisted names. Renaming one makes values saved under the old
		// name unreadable.
		return StorageData.contains("TextPrincipalColor");
	}

	public static String getBrandingColor() {
		StorageData.getInstance();
		return StorageData.getString("TextPrincipalColor", "");
	}

	public static void setBrandingColor(String value) {
		StorageData.getInstance();
		StorageData.setString("TextPrincipalColor", value);
	}

	public static boolean hasBrandingImage() {
		StorageData.getInstance();
		return StorageData.contains("LogoHeaderImageURL");
	}

	public static String getBrandingImage() {
		StorageData.getInstance();
		return StorageData.getString("LogoHeaderImageURL", "");
	}

	public static void setBrandingImage(String value) {
		StorageData.getInstance();
		StorageData.setString("LogoHeaderImageURL", value);
	}
}
