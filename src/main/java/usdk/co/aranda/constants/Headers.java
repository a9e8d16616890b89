/*
 * HTTP header names: two custom ones for user and registration ids, plus the standard Cookie and
 * Authorization.
 */
package usdk.co.aranda.constants;

public class Headers {

    public final static String USERID = "UserId";
    public final static String REGISTERID = "RegistrationId";
    public final static String COOKIE = "Cookie";
    public final static String AUTHORIZATION = "Authorization";
}
