/*
 * Shows one local file full screen, either as a decoded image or as a playing video, and lets the
 * user copy it into the shared Pictures or Movies folder from the menu. onCreate reads the path
 * and the isImage and isVideo flags from the launching intent extras and keeps them in fields. It
 * then shows one view, hides the other and calls showImage or showVideo. The download menu handler
 * later reuses the same file and isVideo flag to choose the target folder. When both flags are
 * false, neither view is set up.
 */
package usdk.co.aranda.gui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.IOException;

import usdk.co.aranda.R;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.utils.FileUtils;
import usdk.co.aranda.utils.VideoViewCustom;

public class FileVisorActivity extends AppCompatActivity {

  /**
   * Stays null when the intent has no extras or an empty path; showImage, showVideo and the
   * download branch all call methods on it, so they need a non-empty path.
   */
  private File file;
  private ImageView imageFile;
  private VideoViewCustom videoViewFile;
  private boolean isImage;
  private boolean isVideo;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_file_visor);
    setSupportActionBar((Toolbar) findViewById(R.id.tb_vysor));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // From API 23 on, storage access needs a runtime grant; requestPermissions returns at once, so
    // the file is read below without waiting for the user's answer.
    if (shouldAskPermissions()) {
      RequestPermission();
    }
    String path = "";
    if (getIntent().getExtras() != null) {
      // When extras are present they must hold a "path" entry, since get returns null for a
      // missing key and toString would then throw.
      path = getIntent().getExtras().get("path").toString();
      isImage = getIntent().getExtras().getBoolean("isImage", false);
      isVideo = getIntent().getExtras().getBoolean("isVideo", false);
    }
    if (!path.isEmpty()) {
      file = new File(path);
    }
    imageFile = findViewById(R.id.imageFile);
    videoViewFile = findViewById(R.id.videoFile);
    // isImage is tested first, so if both flags are true the image view wins.
    if (isImage) {
      videoViewFile.setVisibility(View.GONE);
      imageFile.setVisibility(View.VISIBLE);
      showImage();
    } else if (isVideo) {
      //get the screen height and width
      Display display = getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      int width = size.x;
      int height = size.y;
      //get the height of navigation bar
      int navigationBarHeight = 0;
      Resources resources = getResources();
      // getIdentifier returns 0 when the platform has no such dimension, which leaves the
      // subtracted height at 0.
      int navigationBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      if (navigationBarId > 0) {
        navigationBarHeight = resources.getDimensionPixelSize(navigationBarId);
      }
      // Division binds before subtraction, so only half the bar is removed; for a 1080x1920 screen
      // with a 126 px bar this passes 1080 and 1920 - 63 = 1857.
      videoViewFile.setDimensions(width, height - navigationBarHeight / 2);
      videoViewFile.setVisibility(View.VISIBLE);
      imageFile.setVisibility(View.GONE);
      showVideo();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.menu_download, menu);
    return true;
  }

  public void showVideo() {
    // A missing file leaves the video view visible but empty.
    if (file.exists()) {
      MediaController mediaController = new MediaController(this);
      mediaController.setAnchorView(videoViewFile);
      Uri uri = Uri.parse(file.getAbsolutePath());
      videoViewFile.setMediaController(mediaController);
      videoViewFile.setVideoURI(uri);
      videoViewFile.requestFocus();
      videoViewFile.start();
    }
  }

  public void showImage() {
    try {
      if (file.exists()) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // The sample size picks one decoded pixel per 8x8 block for large files; a 2,500,000-byte
        // 4000x3000 photo decodes to 500x375, which is 1/64 of the memory.
        if (isBigSizeImage(file.length())) {
          options.inSampleSize = 8;
        } else {
          options.inSampleSize = 1;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // decodeFile returns null for data it cannot decode, and the view then keeps whatever it
        // showed before.
        if (bitmap != null) {
          imageFile.setImageBitmap(bitmap);
        }
      }
    } catch (OutOfMemoryError ex) {
      // If the bitmap still does not fit in memory, the screen closes instead of crashing.
      finish();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
      case R.id.menu_item_download:
        try {
          File directoryDownload;
          File destFile;
          // Anything not flagged as video, including the case where no flag is set, goes to
          // Pictures.
          if (isVideo) {
            directoryDownload = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
            if (!directoryDownload.exists()) {
              // mkdir creates only the last directory level and its result is not checked.
              directoryDownload.mkdir();
            }
            destFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), file.getName());
          } else {
            directoryDownload = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
            if (!directoryDownload.exists()) {
              directoryDownload.mkdir();
            }
            destFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), file.getName());
          }
          // If a file with the same name is already in the target folder, nothing is copied but
          // the saved message is still shown.
          if (!destFile.exists()) {
            destFile.createNewFile();
            FileUtils.copyFileUsingStream(file, destFile);
          }
          Toast.makeText(this, getResources().getString(R.string.message_file_save), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
          // Covers failures from both createNewFile and the stream copy.
          ExceptionLibrary.ExceptionLibrary(FileVisorActivity.this, e.getMessage());
        }
        break;
    }
    // Returns true for every item id, including ones not handled above.
    return true;
  }

  protected boolean shouldAskPermissions() {
    // Greater than 22 means API 23 and up, where runtime permission requests exist.
    return (Build.VERSION.SDK_INT > 22);
  }

  @TargetApi(23) private void RequestPermission() {
    String[] permissions = {
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    requestPermissions(permissions, 200);
  }

  /**
   * The threshold is 1,000,000 bytes of file length, not pixel dimensions, so a small but highly
   * compressed large image is decoded at full size.
   */
  private boolean isBigSizeImage(long size) {
    return size >= 1000000;
  }
}
