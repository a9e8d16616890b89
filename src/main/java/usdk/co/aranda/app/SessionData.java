/*
 * Holds in-memory session state in static fields behind a lazily created singleton, so every
 * caller of getInstance sees the same values. The state covers the token and cookie, the open
 * case, item and news entry, the loaded project, service and category lists, the API version, the
 * accent color, and logo bitmaps cached by URL. clearSessionData resets only the case, item, news
 * and project list. setImageLogo sends each logo URL either to StorageData for the last logged
 * user or to the header and regular logo fields.
 */
package usdk.co.aranda.app;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

import usdk.co.aranda.constants.Values;
import usdk.co.aranda.entities.AdditionalField;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.CategoryDetail;
import usdk.co.aranda.entities.ConceptField;
import usdk.co.aranda.entities.Item;
import usdk.co.aranda.entities.New;
import usdk.co.aranda.entities.Project;
import usdk.co.aranda.entities.ServiceGroup;

public class SessionData {
	private static SessionData sessionData;
	private static Item itemDetail;
	private static Case item;
	private static New news;
	/**
	 * An empty string means no color is set, and getCurrentColor then substitutes the default.
	 */
	private static String colorApplication = "";
	private static String sessionToken = "";
    private static Cookie sessionCookie;
    private static String urlImage = "";
    private static String urlImageHeader =   "";
	/**
	 * Bitmap cache shared by every logo, keyed by the URL the image came from.
	 */
	private static Map<String, Bitmap> imageCollection = new HashMap<String, Bitmap>();
	private static List<Project> projectList = null;
	private static ServiceGroup service = null;
	private static List<CategoryDetail> categoryList = null;

	/**
	 * Unlike the surrounding static fields, these two lists belong to the instance, which in
	 * practice is the single object from getInstance.
	 */
	private List<ConceptField> conceptFields;
	private static long version = 0;
	private List<AdditionalField> additionalFieldList;

	public Cookie getSessionCookie() {
		return sessionCookie;
	}

	public void setSessionCookie(Cookie value) {
        sessionCookie = value;
    }

    protected SessionData(){}

	public void setConceptFields(List<ConceptField> conceptFields) {
		if (this.conceptFields == null)
			this.conceptFields = new ArrayList<ConceptField>();
		this.conceptFields = conceptFields;
	}

	public List<ConceptField> getConceptFields() {
		return this.conceptFields;
	}

	public List<AdditionalField> getAdditionalFieldList() {
		return this.additionalFieldList;
	}

	public void setAdditionalFieldList(List<AdditionalField> value) {
		if (this.additionalFieldList == null)
			this.additionalFieldList = new ArrayList<AdditionalField>();
		this.additionalFieldList = value;
	}

    public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String value) {
        sessionToken = value;
    }

    public static SessionData getInstance(){
        if (sessionData == null) {
            sessionData = new SessionData();
        }
        
        return sessionData;
    }        
	
	public ServiceGroup getService() {
		return SessionData.service;
	}

	public void setService(ServiceGroup value) {
		if (SessionData.service == null)
			SessionData.service = new ServiceGroup();
		SessionData.service = value;
	}

	public List<CategoryDetail> getCategoryList() {
		return SessionData.categoryList;
	}

	public void setCategoryList(List<CategoryDetail> value) {
		if (SessionData.categoryList == null)
			SessionData.categoryList = new ArrayList<CategoryDetail>();
		SessionData.categoryList = value;
	}

	public List<Project> getProjectList() {
		return SessionData.projectList;
	}
	
	public void setProjectList(List<Project> value) {
		if (SessionData.projectList == null)
			SessionData.projectList = new ArrayList<Project>();
		SessionData.projectList = value;
	}
	
	/**
	 * Appends one project and creates the list first when none is loaded, whereas the list
	 * overload replaces the whole list.
	 */
	public void setProjectList(Project value) {
		if (SessionData.projectList == null)
			SessionData.projectList = new ArrayList<Project>();
		SessionData.projectList.add(value);		
	}
	
	public void setCurrentItemV9(Item value) {
		SessionData.itemDetail = value;
	}
	
	public static boolean hasCurrentItemV9() {
		return SessionData.itemDetail != null;
	}

    public Item getCurrentItemV9() {
        return SessionData.itemDetail;
    }
	
	public static void clearCurrentItemV9() {
		SessionData.itemDetail = null;
	}
	
	public void setCurrentItem(Case value) {
		SessionData.item = value;
	}
	
	public static boolean hasCurrentItem() {
		return SessionData.item != null;
	}

    public Case getCurrentItem() {
        return SessionData.item;
    }

	public static void clearSessionData() {
		SessionData.item = null;
		SessionData.itemDetail = null;
		SessionData.projectList = null;
		SessionData.news = null;
	}
	
	public static void clearCurrentItem() {
		SessionData.item = null;
	}
	
	/**
	 * Takes the text before the first hyphen of the current case id and maps it to a Values
	 * item-type constant, so "CHG-1042" yields "CHG" and then VA_ITEM_TYPE_CHANGE. With no current
	 * case the prefix is empty, and that or any prefix outside the five listed leaves the result
	 * at 0.
	 */
	public static int getCurrentItemTypeCase() {
		int result = 0;
		String typeItem = hasCurrentItem() ? SessionData.item.id.split("-")[0] : "";
		// Maps the item type code to its numeric case type
		switch (typeItem) {
			case "IM":
				result = Values.VA_ITEM_TYPE_INCIDENT;
				break;
			case "PM":
				result = Values.VA_ITEM_TYPE_PROBLEM;
				break;
			case "CHG":
				result = Values.VA_ITEM_TYPE_CHANGE;
				break;
			case "RF":
				result = Values.VA_ITEM_TYPE_SERVICE_CALL;
				break;
			case "TICKET":
				result = Values.VA_ITEM_TYPE_TICKET;
				break;
		}
		
		return result;
	}
	
	/**
	 * When no color is set, including after clearCurrentColor, stores the default accent color and
	 * returns it.
	 */
	public static String getCurrentColor() {
		if (SessionData.colorApplication == "") {
			SessionData.colorApplication = "#F5846F";
		}
		
		return SessionData.colorApplication; 
	}

	/**
	 * Stores the color with a leading "#", so "1A2B3C" becomes "#1A2B3C". An empty string selects
	 * the default color instead, and color must not be null.
	 */
	public static void setCurrentColor(String color) {
		if (color.isEmpty()) {
			SessionData.colorApplication = "#F5846F";
		} else {
			SessionData.colorApplication = "#" + color;
		}
	}
	
	public long getVersion() {
		return version;
	}

	/**
	 * Compares only the first decimal digit of the version with 9: 9012 has first digit 9 and
	 * gives true, while the initial 0 gives false.
	 */
	public boolean isAPIV9() {
		return (Long.parseLong(Long.toString(SessionData.version).substring(0, 1)) >= 9);
	}

	public void setVersion(long value) {
		SessionData.version = value;
	}

	public static void clearCurrentColor() {
		SessionData.colorApplication = "";		
	}

	/**
	 * Caches the bitmap under its URL whatever headerLogo is. It then either saves the URL in
	 * StorageData as the last logged image or records it as the header or regular logo URL.
	 */
	public static void setImageLogo(String urlImage, Bitmap image, Boolean headerLogo, boolean lastLogged){
		if(imageCollection==null) imageCollection = new HashMap<String, Bitmap>();
		if(headerLogo==false){
			imageCollection.put(urlImage, image);			
		}else{
			imageCollection.put(urlImage, image);			
		}
		
		if(lastLogged)
			StorageData.setLastLoggedImage(urlImage);
		else
			setValueUrlLogo(urlImage, headerLogo);
	}
	
	/**
	 * Returns null for an empty URL or for a URL that setImageLogo has not cached.
	 */
	public static Bitmap getImagenLogo(String urlLogo){
		if(urlLogo.isEmpty()||imageCollection==null) return null;
		return imageCollection.get(urlLogo);
		
	}
	
	/**
	 * headerLogo must not be null, because the Boolean is unboxed for this test.
	 */
	public static void setValueUrlLogo(String value, Boolean headerLogo){
		if(headerLogo)
			urlImageHeader =value;
		else
			urlImage =value;
		
	}
	
	public static String getValueUrlLogo(){
		return urlImage;
	}
	
	public static String getValueUrlHeaderLogo(){
		return urlImageHeader;
	}
	
	public static void setCurrentNews(New value) {
		SessionData.news = value;
	}
	
	public static boolean hasCurrentNews() {
		return SessionData.news != null;
	}

    public static New getCurrentNews() {
        return SessionData.news;
    }
}
