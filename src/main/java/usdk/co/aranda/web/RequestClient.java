/*
 * Builds one HTTP call against the services host and keeps its outcome in instance fields. A
 * caller constructs it with a host-relative path and a method name. It then fills in placeholders,
 * headers, body text, form parts or a cookie before calling execute. execute dispatches on the
 * method name to one executor per verb; each sets headers, sends the request, reads the whole body
 * into responseString and classifies the status with handleStatusCode. Results are read afterwards
 * through wasSuccessful, getResponse, getErrorMessage and getFailureCause.
 */
package usdk.co.aranda.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.BasicCookieStoreHC4;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.constants.FailureCause;
import usdk.co.aranda.constants.Values;
import usdk.co.aranda.utils.Network;
import usdk.co.aranda.utils.Strings;

public class RequestClient {

    private String url;
    /**
     * Text after the first '?' of the full URL; it is never sent itself, only searched by
     * addUriParam for placeholders that decide which query pairs get appended.
     */
    private String querystring;
    private String method;
    private String requestContent;
    private String responseString;
    /**
     * Holds the quote-stripped response body on a non-success status, an exception message, or the
     * fixed text set for an unknown method.
     */
    private String errorMessage;
    private boolean success;
    /**
     * Set by the catch blocks or by handleStatusCode with FailureCause constants; a 408 response
     * and a connect timeout both give FC_TIME_OUT.
     */
    private int failureCause;
    private Map<String, String> headers;
    /**
     * Filled only by the GET path, where it is the same buffer that responseString was decoded
     * from.
     */
    private ByteArrayOutputStream responseByteArray;
    /**
     * The cookie methods cast this to DefaultHttpClient, and every executor except the
     * body-carrying DELETE sends through it.
     */
    private HttpClient httpClient;
    private DefaultHttpClient defaultHttpClient;
    private HttpResponse httpResponse;
    /**
     * Collects parts from addFormParam until the multipart POST builds them into one entity.
     */
    private MultipartEntityBuilder multipartEntity;
    private HttpEntity httpEntity;


    public RequestClient(String url, String method) {
        this.url = url;
        // The parameter is reused to hold the full address, and the query text is split off so
        // that url keeps only the path; with a host prefix H, "api/items?id={id}" leaves url as H
        // + "api/items" and querystring as "id={id}".
        url = StorageData.getServicesHost() + url;
        if(url.contains("?")){
            // split takes a regex, so the '?' is escaped; text after a second '?' is dropped
            // because only parts[1] is kept.
            String[] parts = url.split("\\?");
            this.url = parts[0];

            this.querystring = parts[1];
        }else {
            this.url = url;
        }
        // The method string must match one of execute's cases exactly, including letter case.
        this.method = method;
        requestContent = null;
        success = false;
        headers = new HashMap<String, String>(){};
        HttpParams httpParameters = new BasicHttpParams();
        httpClient = Network.getHttpClient(new DefaultHttpClient());
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");

        httpResponse = null;
        multipartEntity = MultipartEntityBuilder.create();
        // Browser-compatible mode writes only a Content-Disposition header for each part, as HTML
        // forms do.
        multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    }

    /**
     * True only when the latest execute received status 200 or 201.
     */
    public boolean wasSuccessful() {
        return success;
    }

    public String getErrorMessage(){
        return errorMessage;
    }

    public String getMethod(){
        return this.method;
    }

    // region REQUEST CONFIGURATION

    public void setContent(String content) {
        requestContent = content;
    }

    public String getResponse() {
        return responseString;
    }

    public ByteArrayOutputStream getResponseByteArray() {
        return responseByteArray;
    }

    /**
     * A placeholder in the path is replaced in place. One found only in the query text becomes
     * key=value, appended after '?' the first time and '&' after that. With querystring
     * "id={id}&p={p}", calling with "id","5" then "p","2" makes url end in "?id=5&p=2". Values go
     * in unencoded, and a key with no placeholder in either part is ignored.
     */
    public void addUriParam(String key, String value){
        if(url.contains("{"+key+"}")){
            url = url.replace("{"+key+"}",value);
        }else if(querystring != null && querystring.contains("{"+key+"}")){
            if(!url.contains("?")){
                url = url + "?";
            }else{
                url = url + "&";
            }
            url = url + key + "=" + value;
        }
    }

    /**
     * Types are matched by exact class, so only Integer and String become text parts and only File
     * becomes a file part; any other type, including subclasses, is skipped, and a null value
     * throws from getClass.
     */
    public void addFormParam(String key, Object value) {
        if (value.getClass().equals(Integer.class)) {
            multipartEntity.addTextBody(key, String.valueOf(value));
        }else if (value.getClass().equals(String.class)) {
            multipartEntity.addTextBody(key, String.valueOf(value));
        }else if (value.getClass().equals(File.class)) {
            FileBody bin = new FileBody((File) value);
            multipartEntity.addPart(key, bin);
        }
    }

    /**
     * Stored headers are applied after each executor's defaults, so a header of the same name
     * overrides a default. An empty value is skipped at send time rather than clearing anything.
     * The body-carrying DELETE does not apply them.
     */
    public void addHeader(String key, String value){
        headers.put(key, value);
    }

    /**
     * Valid only after execute produced a response that has this header; otherwise httpResponse or
     * the result of getFirstHeader is null and the call throws.
     */
    public String getResponseHeader(String name){
        return httpResponse.getFirstHeader(name).getValue();
    }

    /**
     * Returns the first cookie in the shared client's store, which collects cookies set by earlier
     * responses; an empty store makes get(0) throw.
     */
    public Cookie getResponseCookie(String name){
        CookieStore cs = ((DefaultHttpClient) httpClient).getCookieStore();
        List<Cookie> cookieList = cs.getCookies();
        return cookieList.get(0);
    }

    /**
     * Replaces the shared client's whole store with a new one holding only this cookie, so earlier
     * cookies are dropped; call it before execute for the cookie to be sent.
     */
    public void addCookie(Cookie cookie){
        CookieStore cs = new BasicCookieStoreHC4();
        cs.addCookie(cookie);
        ((DefaultHttpClient) httpClient).setCookieStore(cs);
    }

    // endregion

    // region EXECUTE REQUEST

    public void execute() {
        success = false;
        httpResponse = null;
        switch (method) {
            default:  errorMessage = "INVALID METHOD"; break;
            case "POST": executePOST(); break;
            case "GET": executeGET(); break;
            case "PUT": executePUT(); break;
            case "DELETE": executeDELETE(); break;
            case "DELETE_BODY": executeBodyDELETE(); break;
            case "MULTIPART_FORM_POST":executeMULTIPARTFORMPOST(); break;
        }
    }

    private void executeGET() {
        HttpGet httpGet = new HttpGet(url);
        try {
            // A JSON content type is sent even though a GET has no body; an entry from the stored
            // headers can override it.
            httpGet.setHeader("Content-type", "application/json");
            for (Map.Entry<String,String> entry : headers.entrySet()) {
                if(!entry.getValue().isEmpty())
                    httpGet.setHeader(entry.getKey(),entry.getValue());
            }
            HttpParams httpParams = new BasicHttpParams();
            // Version checks get a 6000 ms connect and read timeout so an unreachable server is
            // reported quickly; every other GET waits up to 60000 ms.
            if(url.contains("setting/version") || url.contains("api/version")){
                HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
                HttpConnectionParams.setSoTimeout(httpParams, 6000);
            }else {
                HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
                HttpConnectionParams.setSoTimeout(httpParams, 60000);
            }
            httpGet.setParams(httpParams);
            httpResponse = httpClient.execute( httpGet );
            StatusLine statusLine = httpResponse.getStatusLine();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // getEntity returns null for a response without a body, which makes this line throw
            // and lands in the generic catch below.
            httpResponse.getEntity().writeTo(out);
            out.close();
            // toString decodes the bytes with the platform default charset.
            responseString = out.toString();
            responseByteArray = out;
            // handleStatusCode sets success; on failure the raw body then becomes the error text.
            handleStatusCode(statusLine.getStatusCode());
            if (!success) {
                errorMessage = Strings.removeQuotes(responseString);
            }
        } catch (ConnectTimeoutException e) {
            // A connect timeout is caught ahead of IOException because ConnectTimeoutException is
            // a subclass of it; a read timeout is a SocketTimeoutException and so counts as
            // FC_IO_EXCEPTION.
            failureCause = FailureCause.FC_TIME_OUT;
            errorMessage = e.getMessage();
        } catch (IOException e){
            failureCause = FailureCause.FC_IO_EXCEPTION;
            errorMessage = e.getMessage();
        }catch (Exception e) {
            // When a response arrived before the failure, for example one with no entity, its
            // status code decides failureCause instead of FC_EXCEPTION; only the GET path does
            // this.
            if (httpResponse != null)
                handleStatusCode(httpResponse.getStatusLine().getStatusCode());
            else
                failureCause = FailureCause.FC_EXCEPTION;
            errorMessage = e.getMessage();
        }
    }

    private void executePOST() {
        HttpPost httpPost = new HttpPost(url);
        try {
            // With no content set, the POST goes out without an entity.
            if (requestContent != null) {
                StringEntity entity = new StringEntity(requestContent, "UTF-8");
                httpPost.setEntity(entity);
            }

            httpPost.setHeader("Content-type", "application/json;charset=UTF-8");
            // CONSOLEID is added to POST, PUT, multipart POST and plain DELETE requests, but not
            // to GET or the body-carrying DELETE.
            httpPost.setHeader("CONSOLEID", Integer.toString(Values.VA_CONSOLE_ID));
            for (Map.Entry<String,String> entry : headers.entrySet()) {
                if(!entry.getValue().isEmpty())
                    httpPost.setHeader(entry.getKey(),entry.getValue());
            }
            HttpParams httpParams = new BasicHttpParams();
            // Fixed 60000 ms connect and read timeouts, the same as for non-version GETs.
            HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
            HttpConnectionParams.setSoTimeout(httpParams, 60000);
            httpPost.setParams(httpParams);

            httpResponse = httpClient.execute( httpPost );
            StatusLine statusLine = httpResponse.getStatusLine();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            httpResponse.getEntity().writeTo(out);
            out.close();
            // responseByteArray is not updated here, so it still holds whatever an earlier GET
            // left.
            responseString = out.toString();
            handleStatusCode(statusLine.getStatusCode());
            if (!success) {
                errorMessage = Strings.removeQuotes(responseString);
            }
        } catch (ConnectTimeoutException e) {
            failureCause = FailureCause.FC_TIME_OUT;
            errorMessage = e.getMessage();
        } catch (IOException e){
            failureCause = FailureCause.FC_IO_EXCEPTION;
            errorMessage = e.getMessage();
        } catch (Exception e) {
            // Any other failure, including a response without an entity, is FC_EXCEPTION whatever
            // status was received.
            failureCause = FailureCause.FC_EXCEPTION;
            errorMessage = e.getMessage();
        }

    }

    private void executePUT() {
        // PUT repeats the POST steps with an HttpPut: optional UTF-8 string body, JSON content
        // type, CONSOLEID, stored headers and 60000 ms timeouts.
        HttpPut httpPut = new HttpPut(url);
        try {
            if (requestContent != null) {
                StringEntity entity = new StringEntity(requestContent, "UTF-8");
                httpPut.setEntity(entity);
            }

            httpPut.setHeader("Content-type", "application/json;charset=UTF-8");
            httpPut.setHeader("CONSOLEID", Integer.toString(Values.VA_CONSOLE_ID));
            for (Map.Entry<String,String> entry : headers.entrySet()) {
                if(!entry.getValue().isEmpty())
                    httpPut.setHeader(entry.getKey(),entry.getValue());
            }
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
            HttpConnectionParams.setSoTimeout(httpParams, 60000);
            httpPut.setParams(httpParams);

            httpResponse = httpClient.execute( httpPut );
            StatusLine statusLine = httpResponse.getStatusLine();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            httpResponse.getEntity().writeTo(out);
            out.close();
            responseString = out.toString();
            handleStatusCode(statusLine.getStatusCode());
            if (!success) {
                errorMessage = Strings.removeQuotes(responseString);
            }
        } catch (ConnectTimeoutException e) {
            failureCause = FailureCause.FC_TIME_OUT;
            errorMessage = e.getMessage();
        } catch (IOException e){
            failureCause = FailureCause.FC_IO_EXCEPTION;
            errorMessage = e.getMessage();
        } catch (Exception e) {
            failureCause = FailureCause.FC_EXCEPTION;
            errorMessage = e.getMessage();
        }
    }

    private void executeMULTIPARTFORMPOST() {
        HttpPost httpPost = new HttpPost(url);
        try {
            if (multipartEntity != null) {
                // build runs at send time, so every addFormParam call must come before execute.
                httpEntity = multipartEntity.build();
                httpPost.setEntity(httpEntity);
            }

            // No Content-type header is set here, so the one carried by the built entity, with its
            // part boundary, is sent; adding one through addHeader would replace it.
            httpPost.setHeader("CONSOLEID", Integer.toString(Values.VA_CONSOLE_ID));
            for (Map.Entry<String,String> entry : headers.entrySet()) {
                if(!entry.getValue().isEmpty())
                    httpPost.setHeader(entry.getKey(),entry.getValue());
            }

            // No timeouts are set for this request, so the client's own settings apply.
            httpResponse = httpClient.execute( httpPost );
            StatusLine statusLine = httpResponse.getStatusLine();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            httpResponse.getEntity().writeTo(out);
            out.close();
            responseString = out.toString();
            handleStatusCode(statusLine.getStatusCode());
            if (!success) {
                errorMessage = Strings.removeQuotes(responseString);
            }
        } catch (ConnectTimeoutException e) {
            failureCause = FailureCause.FC_TIME_OUT;
            errorMessage = e.getMessage();
        } catch (IOException e){
            failureCause = FailureCause.FC_IO_EXCEPTION;
            errorMessage = e.getMessage();
        } catch (Exception e) {
            failureCause = FailureCause.FC_EXCEPTION;
            errorMessage = e.getMessage();
        }
    }

    private void executeDELETE() {
        HttpDelete httpDelete = new HttpDelete(url);
        try {
            // Only CONSOLEID and the stored headers are set: no body, content type or timeouts.
            httpDelete.setHeader("CONSOLEID", Integer.toString(Values.VA_CONSOLE_ID));
            for (Map.Entry<String,String> entry : headers.entrySet()) {
                if(!entry.getValue().isEmpty())
                    httpDelete.setHeader(entry.getKey(),entry.getValue());
            }

            httpResponse = httpClient.execute( httpDelete );
            StatusLine statusLine = httpResponse.getStatusLine();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            httpResponse.getEntity().writeTo(out);
            out.close();
            responseString = out.toString();
            handleStatusCode(statusLine.getStatusCode());
            if (!success) {
                errorMessage = Strings.removeQuotes(responseString);
            }
        } catch (ConnectTimeoutException e) {
            failureCause = FailureCause.FC_TIME_OUT;
            errorMessage = e.getMessage();
        } catch (IOException e){
            failureCause = FailureCause.FC_IO_EXCEPTION;
            errorMessage = e.getMessage();
        } catch (Exception e) {
            failureCause = FailureCause.FC_EXCEPTION;
            errorMessage = e.getMessage();
        }
    }

    private void executeBodyDELETE() {
        // The entity-enclosing subclass is used because the library's HttpDelete has no setEntity.
        HttpDeleteAranda httpDelete = new HttpDeleteAranda(url);
        CloseableHttpClient client = null;
        try {
            if (requestContent != null) {
                StringEntity entity = new StringEntity(requestContent, "UTF-8");
                httpDelete.setEntity(entity);
            }
            System.out.println("****REQUEST***************************************");
            System.out.println(url);
            // A separate client carrying the session cookie sends the DELETE with a body
            CookieStore cs = new BasicCookieStoreHC4();
            // Neither the stored headers nor CONSOLEID are applied to this client's request, and
            // no timeouts are set.
            cs.addCookie(SessionData.getInstance().getSessionCookie());
            // This client lives for this one call and is closed in finally, after the body has
            // been fully read.
            client = HttpClients.custom().setDefaultCookieStore(cs).build();
            httpDelete.setHeader("Content-type", "application/json;charset=UTF-8");
            httpResponse = client.execute( httpDelete );
            StatusLine statusLine = httpResponse.getStatusLine();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            httpResponse.getEntity().writeTo(out);
            out.close();
            responseString = out.toString();
            handleStatusCode(statusLine.getStatusCode());
            if (!success) {
                errorMessage = Strings.removeQuotes(responseString);
            }
        } catch (ConnectTimeoutException e) {
            failureCause = FailureCause.FC_TIME_OUT;
            errorMessage = e.getMessage();
        } catch (IOException e){
            failureCause = FailureCause.FC_IO_EXCEPTION;
            errorMessage = e.getMessage();
        } catch (Exception e) {
            failureCause = FailureCause.FC_EXCEPTION;
            errorMessage = e.getMessage();
        } finally {
            if (client != null) {
                try {
                    client.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // endregion

    // region HANDLE STATUS CODE

    private void handleStatusCode(int statusCode) {
        // Only 200 and 201 count as success; every code not listed, such as 204, 302 or 500,
        // becomes FC_SERVER_ERROR. success is never set to false here, so a fresh run relies on
        // execute having cleared it.
        switch (statusCode){
            case 200:
            case 201: success = true; break;
            case 400: failureCause = FailureCause.FC_BAD_REQUEST; break;
            case 401: failureCause = FailureCause.FC_UNAUTHORIZED; break;
            case 403: failureCause = FailureCause.FC_FORBIDDEN; break;
            case 404: failureCause = FailureCause.FC_NOT_FOUND; break;
            case 408: failureCause = FailureCause.FC_TIME_OUT; break;
            default: failureCause = FailureCause.FC_SERVER_ERROR;
        }
    }
    // endregion

    // region FAILURE CAUSE

    public int getFailureCause(){
        // Read this together with wasSuccessful, since a value from an earlier failed run survives
        // a later success.
        return failureCause;
    }

    // endregion

}
