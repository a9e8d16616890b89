/*
 * Downloads an image over HTTP on a background thread and hands the decoded bitmap, with its URL,
 * to the shared SessionData singleton. doInBackground takes the URL and an optional type tag,
 * downloadImage fetches the stream through getHttpConnection and decodes it, and onPostExecute
 * stores the result on the UI thread. The type tag picks the two flags passed to setImageLogo and
 * whether the URL is also saved in StorageData. Network and decode errors are printed and give a
 * null bitmap instead of an exception.
 */
package usdk.co.aranda.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;

public class LoadImageTask extends AsyncTask<String, String, Bitmap> {

    /**
     * These fields are set in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards, so url and type are already filled there.
     */
    Bitmap bitmap ;
    String url;
    String type;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    //se ejecuta antes del onPostExecute, retorna un bitmap
    @Override
    protected Bitmap doInBackground(String... args) {
        // args[0] is the image URL and is required; an empty argument array throws
        // ArrayIndexOutOfBoundsException here, before the try block.
        url = args[0];
        // The second argument is optional; without it type stays null and onPostExecute takes the
        // last branch, with both flags false.
        if (args.length >= 2)
            this.type= args[1];
        try {
             bitmap=downloadImage(args[0]);
        } catch(Exception e){
            if (args.length >= 2 && args[1].toString() == "LogoHeaderImageURL"){
                SessionData.getInstance().setImageLogo(args[0],bitmap,true,false);
                StorageData.setBrandingImage(args[0]);
            }else if (args.length >= 2 && args[1].toString() == "LogoImageUser") {
                SessionData.getInstance().setImageLogo(args[0], bitmap, false, true);
            }
            else {
                SessionData.getInstance().setImageLogo(args[0], bitmap, false, false);
            }
            System.out.println("doInBackground"+e.toString());
        }
        // Can be null when the download or decode failed; onPostExecute still stores it.
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap threadBitmap) {
        super.onPostExecute(threadBitmap);
        // The header logo branch passes (true, false) and also saves the URL as the branding
        // image, the user logo branch passes (false, true), and any other type passes (false,
        // false).
        if (type == "LogoHeaderImageURL") {
            SessionData.getInstance().setImageLogo(url, threadBitmap, true, false);
            StorageData.setBrandingImage(url);
        }else if (type == "LogoImageUser") {
            SessionData.getInstance().setImageLogo(url, threadBitmap, false, true);
        }
        else {
            SessionData.getInstance().setImageLogo(url, threadBitmap, false, false);
        }
    }

    /**
     * A static helper that can be called without running the task; it returns null when no stream
     * was obtained or the bytes are not a decodable image.
     */
    public static Bitmap downloadImage(String url) {
        // Se declara un objeto Bitmap
        Bitmap bitmap = null;
        // Se crea un objeto InputStream // como una entrada de datos.
        InputStream stream = null;
        // Declaracion para manejar datos de la imagen
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution; a value of 2 would halve each dimension.
        bmOptions.inSampleSize = 1;
        try {
            // obtiene la imagen
            stream = getHttpConnection(url);
              /*
               * Decodifica un objeto InputStream en un bitmap / Se procesa
               * desde el objeto InputStream en una representación Bitmap.
               */
            bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
            // getHttpConnection returns null for non-200 responses and errors, so the close is
            // guarded.
            if (stream != null)
                stream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
            System.out.println("downloadImage"+e1.toString());
        }
        return bitmap;
    }
    /**
     * Sends a GET with 2000 ms connect and read timeouts and returns the body stream only for a
     * 200 response; every other outcome returns null, because all exceptions are caught inside.
     */
    public static InputStream getHttpConnection(String urlString)
            throws IOException {
        InputStream stream = null;
        try {
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();
            connection.setReadTimeout(2000);
            connection.setConnectTimeout(2000);
            try {
                // The cast only holds for http or https URLs; any other scheme throws
                // ClassCastException, which the outer catch turns into a null result.
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                } else {
                    httpConnection.disconnect();
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                System.out.println("downloadImage"+ex.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("downloadImage"+ex.toString());
        }
        return stream;
    }
}
