/*
 * Four standard HTTP verbs, plus DELETE_BODY and MULTIPART_FORM_POST, which are not HTTP methods
 * and mean something only to code that checks for them.
 */
package usdk.co.aranda.constants;

public class RequestMethods {
    public final static String RM_GET = "GET";
    public final static String RM_PUT = "PUT";
    public final static String RM_POST = "POST";
    public final static String RM_DELETE = "DELETE";
    public final static String RM_DELETE_BODY = "DELETE_BODY";
    public final static String RM_MULTIPART_FORM_POST = "MULTIPART_FORM_POST";
}
