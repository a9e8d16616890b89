/*
 * Holds an account's email, company id, and the old and new password.
 */
package usdk.co.aranda.entities;

public class Account {
    public String email;
    public String newPassword;
    public String oldPassword;
    public String companyId;
}
