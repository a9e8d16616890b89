package usdk.co.aranda.entities;

/**
 * Personal profile fields for a user; Client extends it. Both mobile and mobil exist as separate
 * fields, pictureId defaults to 0, and the password field is also kept here.
 */
public class Person {
    public String id;
    public String name;
    public String firstName;
    public String lastName;
    public String email;
    public String picture;
    public String userName;
    public String phone;
    public String mobile;
    public String address;
    public int pictureId;
    public String mobil;
    public String document;
    public boolean isEnabled;
    public String password;
}
