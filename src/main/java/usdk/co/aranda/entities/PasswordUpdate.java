package usdk.co.aranda.entities;

/**
 * Holds the old and new password strings.
 */
public class PasswordUpdate {
    public String oldPassword;
    public String newPassword;
}
