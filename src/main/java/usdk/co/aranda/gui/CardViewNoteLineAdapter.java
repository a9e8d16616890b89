/*
 * Turns NoteLineTime entries into timeline rows for a list view. getView inflates
 * card_view_note_line_time for every position and fills the date and time from the note's date. It
 * then switches on note.type to decide which of the row's text views show, what they say and what
 * a tap opens: the attachment URL, a DetailNoteChat screen or the survey URL. Note, report and
 * signature entries have no tap action; their value is rendered as HTML with clickable links.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.constants.Values;
import usdk.co.aranda.activities.DetailNoteChat;
import usdk.co.aranda.entities.NoteLineTime;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.ThemeColors;

public class CardViewNoteLineAdapter extends BaseAdapter {
    Context context;
    /**
     * Backing list; positions from the list view index straight into it.
     */
    List<NoteLineTime> listNotes;

    public CardViewNoteLineAdapter(Context context, List<NoteLineTime> listNotes) {
        super();
        this.context = context;
        this.listNotes = listNotes;
    }

    @Override
    public int getCount() {
        return listNotes.size();
    }

    @Override
    public NoteLineTime getItem(int i) {
        return listNotes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused. Every row is inflated afresh, so each one starts from the
        // layout's defaults and no state carries over from other rows.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Both the view and the note are final because the click listeners below read them when
        // tapped, after getView has returned.
        final View convertViewNote = inflater.inflate(R.layout.card_view_note_line_time, null);
        final NoteLineTime note = getItem(position);

        // The date and time lines come from the same note.date, one as day and month name, the
        // other as hour, minutes and AM/PM. An empty date leaves the layout's own text.
        if (note.date != null && note.date.length() > 0) {
            ((TextView) convertViewNote.findViewById(R.id.tv_date_line_time)).setText(DateFormat.format("dd MMMM", Dates.fromNetDate(note.date)).toString());
            ((TextView) convertViewNote.findViewById(R.id.tv_time_line_time)).setText(DateFormat.format("h:mm a", Dates.fromNetDate(note.date)).toString());
        }

        // A type that matches no case keeps the freshly inflated layout unchanged.
        switch (note.type) {
            // Attachments show the label from value as a link. The target is note.url, parsed only
            // when tapped, and a chooser with a title from resources lets the user pick the app
            // that opens it.
            case Values.VA_NOTE_FIELD_TYPE_ATTACHMENT: // attachments
                ((TextView) convertViewNote.findViewById(R.id.tv_title_line_time)).setText(convertViewNote.getResources().getString(R.string.title_note_attachment));
                ((TextView) convertViewNote.findViewById(R.id.tv_survey_line_time)).setVisibility(View.GONE);
                ((TextView) convertViewNote.findViewById(R.id.tv_description_line_time)).setVisibility(View.GONE);
                ((TextView) convertViewNote.findViewById(R.id.tv_chat_line_time)).setVisibility(View.GONE);
                ((ImageView) convertViewNote.findViewById(R.id.iv_line_time)).setImageDrawable(convertViewNote.getResources().getDrawable(R.drawable.ic_attachments_line_time));
                ((TextView) convertViewNote.findViewById(R.id.tv_attachment_view)).setVisibility(View.VISIBLE);
                ((TextView) convertViewNote.findViewById(R.id.tv_attachment_view)).setText(note.value);
                ThemeColors.setTextView((TextView) convertViewNote.findViewById(R.id.tv_attachment_view));
                ((TextView) convertViewNote.findViewById(R.id.tv_attachment_view)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(note.url));
                        context.startActivity(Intent.createChooser(intent, convertViewNote.getResources().getString(R.string.title_to_open)));
                    }
                });
                break;
            // Note, report and signature entries share one rendering: note.title as the heading
            // and value parsed as HTML. The link movement method is what makes links inside that
            // HTML respond to taps. The icon is not changed here, so the layout's default shows.
            case Values.VA_NOTE_FIELD_TYPE_NOTE:
            case Values.VA_NOTE_FIELD_TYPE_SEND_REPORT:
            case Values.VA_NOTE_FIELD_TYPE_SIGNATURE:
                ((TextView) convertViewNote.findViewById(R.id.tv_title_line_time)).setText(note.title);
                ((TextView) convertViewNote.findViewById(R.id.tv_attachment_view)).setVisibility(View.GONE);
                ((TextView) convertViewNote.findViewById(R.id.tv_survey_line_time)).setVisibility(View.GONE);
                ((TextView) convertViewNote.findViewById(R.id.tv_chat_line_time)).setVisibility(View.GONE);
                ((TextView) convertViewNote.findViewById(R.id.tv_description_line_time)).setVisibility(View.VISIBLE);
                ((TextView) convertViewNote.findViewById(R.id.tv_description_line_time)).setMovementMethod(LinkMovementMethod.getInstance());
                ((TextView) convertViewNote.findViewById(R.id.tv_description_line_time)).setText(Html.fromHtml(note.value));
                ThemeColors.setTextView((TextView) convertViewNote.findViewById(R.id.tv_description_line_time));
                break;
            // Chat entries show a fixed heading and a link that passes the whole value to
            // DetailNoteChat under the DESCRIPTION extra, which the receiving screen has to read
            // under the same key.
            case Values.VA_NOTE_FIELD_TYPE_CHAT://Chat
                ((TextView) convertViewNote.findViewById(R.id.tv_title_line_time)).setText(convertViewNote.getResources().getString(R.string.title_note_convertation_chat));
                ((TextView) convertViewNote.findViewById(R.id.tv_attachment_view)).setVisibility(View.GONE);
                ((TextView) convertViewNote.findViewById(R.id.tv_survey_line_time)).setVisibility(View.GONE);
                ((TextView) convertViewNote.findViewById(R.id.tv_description_line_time)).setVisibility(View.GONE);
                ((ImageView) convertViewNote.findViewById(R.id.iv_line_time)).setImageDrawable(convertViewNote.getResources().getDrawable(R.drawable.ic_chat_line_time));

                ((TextView) convertViewNote.findViewById(R.id.tv_chat_line_time)).setVisibility(View.VISIBLE);
                ThemeColors.setTextView((TextView) convertViewNote.findViewById(R.id.tv_chat_line_time));
                ((TextView) convertViewNote.findViewById(R.id.tv_chat_line_time)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, DetailNoteChat.class);
                        intent.putExtra("DESCRIPTION", note.value);
                        context.startActivity(intent);
                    }

                });
                break;
            // Survey entries use value as the heading and open note.url directly with ACTION_VIEW,
            // without a chooser. The survey icon is set last, so it is the one shown.
            case Values.VA_NOTE_FIELD_TYPE_SURVEY://Survey
                ((TextView) convertViewNote.findViewById(R.id.tv_title_line_time)).setText(note.value);
                ((TextView) convertViewNote.findViewById(R.id.tv_attachment_view)).setVisibility(View.GONE);
                ((TextView) convertViewNote.findViewById(R.id.tv_survey_line_time)).setVisibility(View.VISIBLE);
                ((TextView) convertViewNote.findViewById(R.id.tv_description_line_time)).setVisibility(View.GONE);
                ((ImageView) convertViewNote.findViewById(R.id.iv_line_time)).setImageDrawable(convertViewNote.getResources().getDrawable(R.drawable.ic_chat_line_time));

                ((TextView) convertViewNote.findViewById(R.id.tv_chat_line_time)).setVisibility(View.GONE);
                ((ImageView) convertViewNote.findViewById(R.id.iv_line_time)).setImageDrawable(convertViewNote.getResources().getDrawable(R.drawable.ic_survey_line_time));
                ThemeColors.setTextView((TextView) convertViewNote.findViewById(R.id.tv_survey_line_time));
                ((TextView) convertViewNote.findViewById(R.id.tv_survey_line_time)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Uri url = Uri.parse(note.url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        context.startActivity(intent);
                    }
                });
                break;
        }
        // The returned row is always a newly inflated view.
        return convertViewNote;
    }

}
