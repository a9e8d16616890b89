/*
 * Lists the files attached to an item and opens or deletes them. getAttachment replaces the
 * session's current item with a new Case whose id is "0", loads the files under item id "-1" for
 * the ITEM_TYPE extra, and binds them to a CardViewAttachment adapter that also receives this
 * activity. A tap opens the file path as a link on older APIs, or on v9 opens a copy already saved
 * in the app's downloads folder. Deleting goes through the file factory and reloads the list, and
 * leaving returns the row count as the "data" extra.
 */
package usdk.co.aranda.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.constants.Generic;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.File;
import usdk.co.aranda.entities.FileList;
import usdk.co.aranda.entities.FilterFile;
import usdk.co.aranda.gui.CardViewAttachment;
import usdk.co.aranda.gui.FileVisorActivity;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.DownLoadImageTask;
import usdk.co.aranda.tasks.v8.CaseFileListTask;
import usdk.co.aranda.tasks.v8.FileDeleteTask;
import usdk.co.aranda.tasks.v9.FileTask;
import usdk.co.aranda.utils.FileUtils;
import usdk.co.aranda.utils.ThemeColors;

public class Attachment extends AppCompatActivity implements OnTaskCompleted {


    private static final int RESULT_ATTACHMENT = 110;
    private ListView listAttachment;
    private CaseFileListTask caseFileListTask;
    private String nameImage;
    private boolean isImage;
    private boolean isVideo;
    private ArrayList<Integer> positionList;
    private CardViewAttachment cardViewAttachment;
    private FileDeleteTask fileDeleteTask;
    private FileTask fileTask;
    private String itemType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);

        Toolbar toolbar = findViewById(R.id.tb_attachment);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Used both for the file lookup and for the delete filter, so both act on the same item
        // type.
        itemType = getIntent().getStringExtra("ITEM_TYPE");

        changeImageColor();
        getAttachment();

    }

    private void changeImageColor() {

        ImageView img = findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(img);

    }

    private void getAttachment(){

        positionList = new ArrayList<>();

        listAttachment = findViewById(R.id.lv_attachment);
        listAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                File file = (File)adapterView.getAdapter().getItem(i);
                // Before v9 the stored path is treated as a URI, and whichever app handles
                // ACTION_VIEW for it opens it.
                if(!SessionData.getInstance().isAPIV9()){
                    Uri address = Uri.parse(file.path);
                    Intent openlinkIntent = new Intent(Intent.ACTION_VIEW, address);
                    startActivity(openlinkIntent);
                } else {
                    nameImage = file.name;
                    isImageOrVideo(nameImage);
                    // Local copies live in a folder named after the package inside the
                    // app-specific external Downloads directory; a file named report.pdf is looked
                    // for at <Downloads>/<package name>/report.pdf. mkdir creates only that last
                    // folder.
                    java.io.File fileRender = new java.io.File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getPackageName());
                    if (!fileRender.exists()) {
                        fileRender.mkdir();
                    }
                    java.io.File localFile = new java.io.File(fileRender, nameImage);

                    // If no local copy exists the tap does nothing; this handler never downloads.
                    if(localFile.exists()){
                        // Relies on isImageOrVideo having just run for this name, because it sets
                        // the two fields read here.
                        if(isImage || isVideo) {
                            renderFile(localFile, isImage, isVideo);
                        }
                        else {
                            FileUtils.openFile(Attachment.this, localFile, nameImage);
                        }
                    }

                }

            }
        });

        // Whatever item was in the session is replaced here, before the lookup, by a new Case with
        // id "0".
        SessionData.getInstance().setCurrentItem(new Case());
        SessionData.getInstance().getCurrentItem().id = "0";
        FileList fileList = usdk.co.aranda.factory.File.getFiles(this, "-1", itemType, Generic.UploadType.Case);
        // A null result or a count of zero still gets an empty adapter, so after a reload the list
        // is cleared instead of keeping old rows.
        if(fileList != null && fileList.count > 0) {
            cardViewAttachment = new CardViewAttachment(this, fileList.data, this);
            listAttachment.setAdapter(cardViewAttachment);
        }
        else {
            cardViewAttachment = new CardViewAttachment(this, new ArrayList<>(), this);
            listAttachment.setAdapter(cardViewAttachment);
        }


    }

    private void renderFile(java.io.File localFile, boolean isImage, boolean isVideo) {
        Intent intent = new Intent(this, FileVisorActivity.class);
        intent.putExtra("path", localFile.getAbsolutePath());
        intent.putExtra("isImage", isImage);
        intent.putExtra("isVideo", isVideo);
        startActivity(intent);
    }

    private void isImageOrVideo(String nameImage) {
        // The switch compares exact strings, so only the six lowercase extensions listed set a
        // flag; any other value clears both and the file goes to FileUtils.openFile.
        switch (FileUtils.getFileExtension(nameImage)){
            case "wmv": isVideo = true; isImage = false; break;
            case "mp4": isVideo = true; isImage = false; break;
            case "avi": isVideo = true; isImage = false; break;
            case "jpg": isVideo = false; isImage = true; break;
            case "png": isVideo = false; isImage = true; break;
            case "mov": isVideo = true; isImage = false; break;

            default:  isVideo = false; isImage = false; break;
        }
    }

    @Override
    public boolean deleteFile(String name) {

        FilterFile filterFile = new FilterFile();
        filterFile.id = -1;
        // Item id -1 is the same value getAttachment passes as "-1" when listing, paired with the
        // same upload type and item type.
        filterFile.itemId = -1;
        filterFile.fileName = name;
        filterFile.uploadType = Generic.UploadType.Case;
        filterFile.itemType = itemType;
        if(usdk.co.aranda.factory.File.deleteFile(this, filterFile)) {
            getAttachment();
        }
        return true;
    }

    private void result(){

        Intent result = new Intent();
        // The count is the number of list rows after any deletes, sent as text with RESULT_OK.
        result.putExtra("data", listAttachment != null ? String.valueOf(listAttachment.getCount()) : "0");
        setResult(RESULT_OK, result);
        finish();

    }

    private void downloadFile(String url, String fileName)
    {
        // The URL and file name are passed as the task's two execute parameters, in that order.
        new DownLoadImageTask().execute(url, fileName);
    }

    @Override
    public void onBackPressed() {

        result();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    public void onTaskSuccessful(String result)
    {

        switch (result){

            case "FileDeleteTask":
                // A delete reported through the task callback reloads the list the same way a
                // direct factory delete does.
                getAttachment();
                break;

        }
    }

    @Override
    public void onTaskFailure(String nameMethod, String errorMsj) {
        switch (nameMethod){
            case "CaseFileTask":
                // For "CaseFileTask" an error text of exactly "false" shows "InvalidUrlAfs"; any
                // other text shows "InvalidExtension".
                ExceptionLibrary.ExceptionLibrary(this, errorMsj.equals("false") ? "InvalidUrlAfs" : "InvalidExtension");
                break;

            default:
                ExceptionLibrary.ExceptionLibrary(this, errorMsj);
                break;
        }
    }
}
