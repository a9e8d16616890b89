/*
 * Holds the views of one timeline row, fills them through ButterKnife and then draws the row's
 * line according to the recycler view type.
 */
package usdk.co.aranda.gui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import usdk.co.aranda.R;
import usdk.co.aranda.utils.TimelineView;

public class TimeLineViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.tv_date_line_time) TextView date;
  @BindView(R.id.tv_time_line_time) TextView time;
  @BindView(R.id.tv_title_line_time) TextView title;
  @BindView(R.id.tv_description_line_time) TextView description;
  @BindView(R.id.tv_survey_line_time) TextView survey;
  @BindView(R.id.tv_attachment_view) TextView attachment;
  @BindView(R.id.tv_chat_line_time) TextView chat;
  @BindView(R.id.tlv_image) TimelineView timelineView;

  public TimeLineViewHolder(View itemView, int viewType) {
    super(itemView);
    // The fields stay null until this bind runs, so initLine must come after it.
    ButterKnife.bind(this, itemView);
    timelineView.initLine(viewType);
  }
}
