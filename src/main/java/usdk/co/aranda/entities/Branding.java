/*
 * App logo, header logo and primary color, each kept as a string.
 */
package usdk.co.aranda.entities;

public class Branding {

    public String LogoApp;
    public String LogoHeaderApp;
    public String PrimaryColor;

}
