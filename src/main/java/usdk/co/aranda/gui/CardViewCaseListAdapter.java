/*
 * Drives an expandable list of cases grouped under named headers: each CaseGroup is a group row
 * and its cases are the child cards. getGroupView and getChildView inflate a new view on every
 * call and ignore convertView, so no values carry over from recycled rows. Counts and lookups
 * index directly into cases and each group's getCases list, and a group whose list is null reports
 * zero children. Row ids are simply the positions.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.CaseGroup;
import usdk.co.aranda.utils.Dates;

public class CardViewCaseListAdapter extends BaseExpandableListAdapter {
    private Context context;
	/**
	 * Group list, read by position with no copy made.
	 */
	private List<CaseGroup> cases;

	public CardViewCaseListAdapter(Context context,
									List<CaseGroup> cases) {
		this.context = context;
		this.cases = cases;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this.cases.get(groupPosition).getCases().get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
        // getChild returns Object, so the cast relies on each group's getCases list holding Case
        // objects.
        Case casesChild = (Case) getChild(groupPosition, childPosition);

		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new view is inflated on every call. The type icon is then tinted by multiplying its
		// pixels with casesChild.color, which must be a string Color.parseColor accepts, such as
		// "#RRGGBB". The case id is shown as the number.
		convertView = mInflater.inflate(R.layout.card_view_case_list, parent, false);

        ((ImageView)convertView.findViewById(R.id.iv_type_case)).setColorFilter(Color.parseColor(casesChild.color), PorterDuff.Mode.MULTIPLY);
        ((TextView)convertView.findViewById(R.id.tv_number_case)).setText(casesChild.id);

        // The date is set only when estimatedDate is present, otherwise the layout's default text
        // stays. The pattern prints a 12-hour time with AM/PM.
        if(casesChild.estimatedDate != null)
            ((TextView)convertView.findViewById(R.id.tv_date_creation)).setText(DateFormat.format("dd MMM, yyyy hh:mm a", Dates.fromNetDate(casesChild.estimatedDate)));

        ((TextView)convertView.findViewById(R.id.tv_project_name)).setText(casesChild.project.name);
        ((TextView)convertView.findViewById(R.id.tv_service_category)).setText(casesChild.service.name +" / "+ casesChild.category.name);
        ((TextView)convertView.findViewById(R.id.tv_description)).setText(casesChild.subject);
        ((TextView)convertView.findViewById(R.id.tv_status_description)).setText(casesChild.state.name.toUpperCase());

        // Closed cases get a black status background and open ones a blue one. The status name is
        // shown in upper case.
        if(casesChild.isClosed)
            ((TextView)convertView.findViewById(R.id.tv_status_description)).setBackground(convertView.getResources().getDrawable(R.drawable.background_state_black));
        else
            ((TextView)convertView.findViewById(R.id.tv_status_description)).setBackground(convertView.getResources().getDrawable(R.drawable.background_state_blue));


		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
        // A null case list counts as empty, so a group with no cases still appears, just with
        // nothing to expand.
        List<Case> caseGroup = this.cases.get(groupPosition).getCases();

        if (caseGroup != null){
            return caseGroup.size();
        }else {
            return 0;
        }
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.cases.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.cases.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are group positions and child ids are child positions.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
        CaseGroup caseGroup = (CaseGroup) getGroup(groupPosition);

		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new header view is inflated each time. The group name is trimmed before it is shown.
		convertView = mInflater.inflate(R.layout.card_view_group_case, parent, false);

        TextView itemLabel = (TextView)convertView.findViewById(R.id.tv_case_group);
		itemLabel.setText(caseGroup.getName().trim());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Every child row can be selected, whatever its position.
		return true;
	}

}
