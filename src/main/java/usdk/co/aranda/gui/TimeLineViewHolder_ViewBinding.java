/*
 * Does the view lookups that ButterKnife.bind performs for TimeLineViewHolder. The constructor
 * finds each row view by id, checks its type and writes it straight into the holder's
 * package-visible fields. unbind clears them again. A field added to or renamed in the holder
 * needs a matching line in both methods here.
 */
package usdk.co.aranda.gui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import usdk.co.aranda.R;
import usdk.co.aranda.utils.TimelineView;

public class TimeLineViewHolder_ViewBinding implements Unbinder {
  private TimeLineViewHolder target;

  @UiThread
  public TimeLineViewHolder_ViewBinding(TimeLineViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the row or the view has another
    // type; the quoted text names the field in that error.
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date_line_time, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time_line_time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_line_time, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_description_line_time, "field 'description'", TextView.class);
    target.survey = Utils.findRequiredViewAsType(source, R.id.tv_survey_line_time, "field 'survey'", TextView.class);
    target.attachment = Utils.findRequiredViewAsType(source, R.id.tv_attachment_view, "field 'attachment'", TextView.class);
    target.chat = Utils.findRequiredViewAsType(source, R.id.tv_chat_line_time, "field 'chat'", TextView.class);
    target.timelineView = Utils.findRequiredViewAsType(source, R.id.tlv_image, "field 'timelineView'", TimelineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineViewHolder target = this.target;
    // The stored target is cleared before the fields, so a second unbind finds null and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.time = null;
    target.title = null;
    target.description = null;
    target.survey = null;
    target.attachment = null;
    target.chat = null;
    target.timelineView = null;
  }
}
