/*
 * Holds a file's name and size as a plain mutable pair.
 */
package usdk.co.aranda.utils;

public class FileDetail {
    public String fileName;
    public long fileSize;
}
