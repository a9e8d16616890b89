/*
 * Integer failure codes. The values from 400 to 500 equal the HTTP status numbers their names
 * describe, while 100 and 101 label general and I/O exceptions.
 */
package usdk.co.aranda.constants;

public class FailureCause {

    public final static int FC_EXCEPTION = 100;
    public final static int FC_IO_EXCEPTION = 101;
    public final static int FC_BAD_REQUEST = 400;
    public final static int FC_UNAUTHORIZED = 401;
    public final static int FC_FORBIDDEN = 403;
    public final static int FC_NOT_FOUND = 404;
    public final static int FC_TIME_OUT = 408;
    public final static int FC_SERVER_ERROR = 500;
}
