/*
 * Downloads whatever the URL in the first argument returns and writes it to a file named by the
 * second argument in the shared public Downloads directory. The work runs in doInBackground, off
 * the UI thread, copying the stream 1 KB at a time. Exceptions from the URL or I/O are printed.
 */
package usdk.co.aranda.tasks;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a file from a URL into the public downloads directory.
 * 
 * @category Task
 * 
 */
public class DownLoadImageTask extends AsyncTask<String, String, Boolean> {


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... args) {

        int count;
        try {

            URL url = new URL(args[0]);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            final File filepath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            // args[1] is used only as the file name, and FileOutputStream below overwrites any
            // existing file with that name.
            File file = new File(filepath, args[1]);

            connection.setRequestMethod("GET");
            connection.connect();

            FileOutputStream os = new FileOutputStream(file);

            InputStream is = connection.getInputStream();	

            connection.getContentLength();

            byte buffer[] = new byte[1024];

            // read returns -1 at end of stream, which ends the loop. Each pass writes just count
            // bytes, at most 1024, since a read may fill only part of the buffer.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);	

            }
            os.close();

        } catch (MalformedURLException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        }

        return true;
    }
}
