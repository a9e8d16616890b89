/*
 * Static file helpers for getting a name's extension, opening a file in another app, writing or
 * copying bytes, and turning picker Uris into file system paths. getForApi19 chooses a path by the
 * Uri's document authority or scheme, and most of its content branches end in getDataColumn's
 * content query.
 */
package usdk.co.aranda.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Lower case and without the dot; "" when the name has no extension.
     */
    public static String getFileExtension(String name) {
        // The last dot wins: "photo.backup.JPG" gives "jpg", ".profile" gives "profile", and
        // "README" has no extension.
        int index = name.lastIndexOf('.');
        if (index < 0) {
            return "";
        }
        return name.substring(index + 1).toLowerCase();
    }

    /**
     * Opens the file with the app registered for its type. From API 24 on, the file goes out as
     * a content Uri of the app's FileProvider.
     */
    public static void openFile(Context context, File file, String name) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider in the manifest whose paths cover this file;
            // otherwise getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(name));
        if (mimeType == null) {
            mimeType = "*/*";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // The read grant lets the chosen app open the content Uri, and NEW_TASK allows starting
        // from a context that is not an activity; startActivity throws ActivityNotFoundException
        // when no app handles the type.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Creates or overwrites the file at path; an IOException is only printed, so the method
     * returns normally either way.
     */
    public static void writeByte(Context context, ByteArrayOutputStream content, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            content.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyFileUsingStream(File source, File dest) throws IOException {
        try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(dest)) {
            // Copies in 1024-byte chunks until read reports end of file; dest is created or
            // truncated, and both streams close even if an exception escapes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        }
    }

    /**
     * File path of a Uri from a picker (documents, downloads, media, content or file); null when
     * it has none.
     */
    @TargetApi(19)
    public static String getForApi19(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // An id such as "primary:Download/a.pdf" maps to the external storage directory
                // plus "/Download/a.pdf"; other volumes fall through and return null.
                final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // "raw:" ids already carry a path, which is returned after the prefix; any other
                // id must be numeric, or Long.valueOf throws NumberFormatException.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                Uri contentUri = null;
                // The prefix picks the media table, and the part after the colon is the row id:
                // "image:42" queries _id 42 among images.
                switch (split[0]) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                // For these Uris the last path segment is returned as the path.
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris from other providers, and Uris with any other scheme, end here with null.
        return null;
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns the DATA column of the first matching row, or null when there is no cursor or no
        // row; getColumnIndexOrThrow throws if the provider lacks the column, and the cursor is
        // closed in every case.
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        // These checks compare the Uri authority with the platform's document providers and the
        // Photos app.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
