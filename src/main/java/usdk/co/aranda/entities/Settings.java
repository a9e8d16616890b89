/*
 * Plain data holder for settings: an untyped Ldap value and the branding.
 */
package usdk.co.aranda.entities;

public class Settings {
    public Object Ldap;
    public BrandingV9 Branding;
}
