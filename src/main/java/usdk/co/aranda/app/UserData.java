/*
 * Keeps the logged-in user's profile in static fields behind a lazily created singleton. These
 * cover the Client record and its id, four anonymous-mode flags, the authentication id, a profile
 * image with its id and name, and a megabyte limit. setClient must run with a non-null client
 * before getName or getEmail, which read the client's fields directly.
 */
package usdk.co.aranda.app;

import android.graphics.Bitmap;

import usdk.co.aranda.entities.Client;

public class UserData {
	private static UserData userData;
	private static Client client;
	private static Boolean isAnonymous = false;
	private static Boolean isAnonymousActive = false;
	private static Boolean isAnonymousList = false;
	private static Boolean isAnonymousSearch = false;
	/**
	 * Starts at -1 until setAuthenticationId is called.
	 */
	private static int authenticationId = -1;
	private static String id = "";
	private static Bitmap image;
	private static int imageId;
	private static String imageName;
	private static int maxMB = 0;
	
	protected UserData() {}
	
	public String getId() {
		return UserData.id;
	}

	public void setId(String id) {
        UserData.id = id;
    }
	
	/**
	 * Keeps id in step with the client: a client copies its id in, and null resets id to "".
	 */
	public void setClient(Client client) {
		UserData.client = client;
		if(UserData.client != null)
			UserData.id = UserData.client.id;
		else
			UserData.id = "";
	}
	
	public static UserData getInstance() {
		if (UserData.userData == null)
			UserData.userData = new UserData();
		
		return UserData.userData;
	}
	
	/**
	 * Returns the first form available: first and last name joined by a space, then first name
	 * alone, then name, then userName, else "". A client with only lastName and name set therefore
	 * returns name.
	 */
	public String getName() {
		if (UserData.client.firstName != null && UserData.client.lastName != null)
			return UserData.client.firstName + " " + UserData.client.lastName;
		else if (UserData.client.firstName != null && UserData.client.lastName == null)
			return UserData.client.firstName;
		else if (UserData.client.name != null)
			return UserData.client.name;
		else if (UserData.client.userName != null)
			return UserData.client.userName;
		else
			return "";
	}
	
	public String getEmail() {
		if (UserData.client.email != null)
			return UserData.client.email;
		else
			return "";
	}

	public Client getClient() {
		return UserData.client;
	}
	
	public Boolean getIsAnonymous() {
    	return UserData.isAnonymous;
    }

    public void setIsAnonymous(Boolean value) {
    	UserData.isAnonymous = value;
    }
    
    public Boolean getIsAnonymousActivate() {
    	return UserData.isAnonymousActive;
    }

    public void setIsAnonymousActivate(Boolean value) {
    	UserData.isAnonymousActive = value;
    }
    
    public Boolean getIsAnonymousList() {
    	return UserData.isAnonymousList;
    }

    public void setIsAnonymousList(Boolean value) {
    	UserData.isAnonymousList = value;
    }
    
    public Boolean getIsAnonymousSearch() {
    	return UserData.isAnonymousSearch;
    }

    public void setIsAnonymousSearch(Boolean value) {
    	UserData.isAnonymousSearch = value;
    }
	
	public int getMaxMB(String name) {
		return maxMB;
	}

	/**
	 * Parses the text as a decimal int, so a non-numeric value throws NumberFormatException and
	 * leaves maxMB unchanged.
	 */
	public void setMaxMB(String value) {
		maxMB = Integer.parseInt(value);
	}

	public void setAuthenticationId(int value) {
		UserData.authenticationId = value;
	}

	public int getAuthenticationId() {
		return UserData.authenticationId;
	}
	
	public int getImageId() {
		return UserData.imageId;
	}

	public void setImageId(int value) {
        UserData.imageId = value;
    }
	
	public Bitmap getImage() {
		return UserData.image;
	}

	public void setImage(Bitmap value) {
        UserData.image = value;
    }
	
	public String getImageName() {
		return UserData.imageName;
	}

	public void setImageName(String value) {
        UserData.imageName = value;
    }
	
}
