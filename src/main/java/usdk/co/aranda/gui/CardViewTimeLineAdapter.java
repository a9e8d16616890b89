/*
 * Binds a note's timeline entries to cards in a RecyclerView, choosing for each entry type which
 * of the survey, attachment, plain-text and chat sections is shown and what a tap opens. The row
 * position decides the timeline line shape in getItemViewType, and onCreateViewHolder passes that
 * shape to TimeLineViewHolder. On the V9 API, tapping an attachment either opens a cached copy
 * from the app's Downloads folder or starts a FileTask. Because the adapter is the task's
 * listener, onTaskSuccessful writes the downloaded bytes and opens the file using the name and
 * image/video flags stored in fields at tap time.
 */
package usdk.co.aranda.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import usdk.co.aranda.constants.LineType;
import usdk.co.aranda.constants.Values;
import usdk.co.aranda.R;
import usdk.co.aranda.activities.DetailNoteChat;
import usdk.co.aranda.activities.v9.ShowNoteActivity;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.entities.NoteLineTime;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.FileTask;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.FileUtils;
import usdk.co.aranda.utils.ThemeColors;

public class CardViewTimeLineAdapter extends RecyclerView.Adapter<TimeLineViewHolder> implements OnTaskCompleted {

    /**
     * The most recently started download. onTaskSuccessful reads its webRequestClient, so it must
     * be assigned before the task can finish.
     */
    private FileTask fileTask;
    Context context;
    /**
     * Name of the last tapped attachment. It picks the viewer and is also the file name inside the
     * download folder.
     */
    private String nameImage;
    /**
     * isImageOrVideo sets these from nameImage's extension at tap time, and they are read again
     * when the download finishes.
     */
    private boolean isImage, isVideo;
    List<NoteLineTime> listTimeLine;

    public CardViewTimeLineAdapter(List<NoteLineTime> listTimeLine) {
        this.listTimeLine = listTimeLine;
        this.nameImage = "";
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent each time a holder is created. The resource lookups
        // and click listeners in onBindViewHolder rely on it being set here first.
        this.context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.card_view_line_time_note, parent, false);
        return new TimeLineViewHolder(v, viewType);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        NoteLineTime noteLineTime = listTimeLine.get(position);
        // Date and time are filled only when the entry has a non-empty date, and both are parsed
        // from the same value by Dates.fromNetDate.
        if (noteLineTime.date != null && noteLineTime.date.length() > 0) {
            holder.date.setText(DateFormat.format("dd MMMM", Dates.fromNetDate(noteLineTime.date)));
            holder.time.setText(DateFormat.format("h:mm a", Dates.fromNetDate(noteLineTime.date)));
        }

        // Holders are recycled across types, so each case hides the other three sections and shows
        // its own. A type that matches no case leaves the views as an earlier bind left them.
        switch (noteLineTime.type) {
            // survey
            case Values.VA_NOTE_FIELD_TYPE_SURVEY:
                holder.title.setText(noteLineTime.value);
                holder.attachment.setVisibility(View.GONE);
                holder.survey.setVisibility(View.VISIBLE);
                holder.description.setVisibility(View.GONE);
                holder.chat.setVisibility(View.GONE);
                holder.timelineView.setMarker(context.getResources().getDrawable(R.drawable.ic_survey_line_time));
                ThemeColors.setTextView(holder.survey);

                // Copied to a local so the listener opens this row's survey URL in whatever app
                // handles ACTION_VIEW.
                String urlSurvey = noteLineTime.url;
                holder.survey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse(urlSurvey);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                });
                break;

            // attachment
            case Values.VA_NOTE_FIELD_TYPE_ATTACHMENT:
                holder.title.setText(context.getResources().getString(R.string.title_note_attachment));
                holder.survey.setVisibility(View.GONE);
                holder.description.setVisibility(View.GONE);
                holder.chat.setVisibility(View.GONE);
                holder.timelineView.setMarker(context.getResources().getDrawable(R.drawable.ic_attachments_line_time));
                holder.attachment.setVisibility(View.VISIBLE);
                holder.attachment.setText(noteLineTime.value);
                ThemeColors.setTextView(holder.attachment);
                // Both are copied for the listener: before V9 the url is opened, and on V9 the id
                // is used to fetch the file.
                String id = noteLineTime.id;
                String url = noteLineTime.url;
                holder.attachment.setOnClickListener(view -> {
                    // Before V9 the attachment URL goes to a chooser. On V9 the file is fetched by
                    // id and cached locally.
                    if (!SessionData.getInstance().isAPIV9()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.title_to_open)));
                    } else {
                        // Stored in fields rather than locals because onTaskSuccessful needs the
                        // same name and flags after the download ends.
                        nameImage = noteLineTime.value;
                        isImageOrVideo(nameImage);

                        // The cache folder is a subfolder named after the package inside the
                        // app-specific external Downloads directory. onTaskSuccessful builds the
                        // same path.
                        File newdir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), context.getPackageName());
                        if (!newdir.exists())
                            newdir.mkdir();

                        // A name that resolves outside the folder yields null, and the tap then
                        // does nothing.
                        File file = resolveInFolder(newdir, nameImage);
                        if (file == null) {
                            return;
                        }
                        // A cached copy is opened directly with no download. Images and videos go
                        // to FileVisorActivity, and any other type goes to FileUtils.openFile.
                        if (file.exists()) {
                            if (isImage || isVideo) {
                                renderFile(file, isImage, isVideo);
                            } else {
                                FileUtils.openFile(context, file, nameImage);
                            }
                        } else {
                            // The attachment id is added as the "id" parameter for the path
                            // template. The result arrives in onTaskSuccessful or onTaskFailure
                            // because this adapter is passed as the listener.
                            fileTask = new FileTask(context, this, "/service/api/v9/file/{id}");
                            fileTask.addParam("id", id);
                            fileTask.execute();
                        }
                    }
                });
                break;

            // plain notes
            case Values.VA_NOTE_FIELD_TYPE_NOTE:
            case Values.VA_NOTE_FIELD_TYPE_SEND_REPORT:
            case Values.VA_NOTE_FIELD_TYPE_SIGNATURE:
                holder.title.setText(noteLineTime.title);
                holder.attachment.setVisibility(View.GONE);
                holder.survey.setVisibility(View.GONE);
                holder.chat.setVisibility(View.GONE);
                holder.timelineView.setMarker(context.getResources().getDrawable(R.drawable.ic_note_line_time));
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setMovementMethod(LinkMovementMethod.getInstance());
                holder.description.setText(Html.fromHtml(noteLineTime.value));
                ThemeColors.setTextView(holder.description);
                // Opens the full note when a tap ends off a link: a scroll ends in a cancel, and
                // LinkMovementMethod selects a link when it is pressed. Returning false leaves the
                // event unconsumed, so LinkMovementMethod still follows links in the text.
                holder.description.setOnTouchListener((view, motionEvent) -> {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && !holder.description.hasSelection()) {
                        Intent intent = new Intent(context, ShowNoteActivity.class);
                        intent.putExtra("note", noteLineTime.value);
                        context.startActivity(intent);
                    }
                    return false;
                });
                break;

            // chat conversation
            case Values.VA_NOTE_FIELD_TYPE_CHAT:
                holder.title.setText(context.getResources().getString(R.string.title_note_convertation_chat));
                holder.attachment.setVisibility(View.GONE);
                holder.survey.setVisibility(View.GONE);
                holder.description.setVisibility(View.GONE);
                holder.timelineView.setMarker(context.getResources().getDrawable(R.drawable.ic_chat_line_time));
                holder.chat.setVisibility(View.VISIBLE);
                ThemeColors.setTextView(holder.chat);

                String description = noteLineTime.value;
                holder.chat.setOnClickListener(view -> {
                    Intent intent = new Intent(context, DetailNoteChat.class);
                    intent.putExtra("DESCRIPTION", description);
                    context.startActivity(intent);
                });
                break;
        }
    }

    /**
     * Sets isImage and isVideo by exact string match on the extension from
     * FileUtils.getFileExtension. jpg and png count as images, and avi, mp4, mov and wmv count as
     * videos. Any other extension clears both flags, so the file is handed to FileUtils.openFile.
     */
    private void isImageOrVideo(String nameFile) {
        switch (FileUtils.getFileExtension(nameFile)) {
            case "jpg":
            case "png":
                isImage = true;
                isVideo = false;
                break;

            case "avi":
            case "mp4":
            case "mov":
            case "wmv":
                isImage = false;
                isVideo = true;
                break;

            default:
                isImage = false;
                isVideo = false;
                break;
        }
    }

    /**
     * Returns the file for name inside folder, or null when name is null, canonicalisation fails,
     * or the canonical target is not strictly below the folder. For example, with folder /d/pkg
     * the name "../x" resolves to /d/x, which lacks the prefix "/d/pkg/" and is rejected.
     */
    private File resolveInFolder(File folder, String name) {
        if (name == null) {
            return null;
        }
        try {
            String basePath = folder.getCanonicalPath();
            String targetPath = new File(folder, name).getCanonicalPath();
            // Appending the separator keeps a sibling such as /d/pkg2 from passing as inside
            // /d/pkg. It also rejects a name that resolves to the folder itself.
            if (!targetPath.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return new File(folder, name);
    }

    private void renderFile(File file, boolean isImage, boolean isVideo) {
        Intent intent = new Intent(context, FileVisorActivity.class);

        intent.putExtra("path", file.getAbsolutePath());
        intent.putExtra("isImage", isImage);
        intent.putExtra("isVideo", isVideo);

        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // The row's line form: no line above the first row, none below the last.
        int size = getItemCount();
        // For example, with three rows, positions 0, 1 and 2 give BEGIN, NORMAL and END. A single
        // row gives ONLY_ONE instead of BEGIN.
        if (size == 1)
            return LineType.ONLY_ONE;
        else if (position == 0)
            return LineType.BEGIN;
        else if (position == size - 1)
            return LineType.END;
        return LineType.NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return listTimeLine != null ? listTimeLine.size() : 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onTaskSuccessful(String task) {
        // A successful download resolves the same cache file again, writes the response bytes to
        // it, then opens it the same way a cached hit is opened. An unsuccessful response does
        // nothing.
        if ("FileTask".equals(task)) {
            if (this.fileTask.webRequestClient.wasSuccessful()) {
                ByteArrayOutputStream byteStream = this.fileTask.webRequestClient.getResponseByteArray();
                File newdir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), context.getPackageName());
                // Uses nameImage from the tap that started this download, so the file lands where
                // the next tap's exists check will find it.
                File file = resolveInFolder(newdir, nameImage);
                if (file == null) {
                    return;
                }
                FileUtils.writeByte(context, byteStream, file.getAbsolutePath());
                if (isImage || isVideo) {
                    renderFile(file, isImage, isVideo);
                } else {
                    FileUtils.openFile(context, file, nameImage);
                }

            }
        } else {
            ExceptionLibrary.ExceptionLibrary(context, context.getResources().getString(R.string.message_file_save));
        }
    }

    @Override
    public void onTaskFailure(String task, String exception) {
        // Of FileTask failures, only those whose text contains STORAGE_FILE_NOT_FOUND show a
        // message, and the rest pass silently. Failures of other tasks show their raw exception
        // text.
        if ("FileTask".equals(task)) {
            if (exception.contains("STORAGE_FILE_NOT_FOUND")) {
                ExceptionLibrary.ExceptionLibrary(context, context.getResources().getString(R.string.message_delete_file));
            }
        } else {
            ExceptionLibrary.ExceptionLibrary(context, exception);
        }
    }


}
