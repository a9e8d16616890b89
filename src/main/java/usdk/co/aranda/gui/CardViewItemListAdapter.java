/*
 * Drives an expandable list of items grouped under named headers: each ItemGroup is a group row
 * and its Item entries are child cards drawn with the same layout the case list uses. getGroupView
 * and getChildView inflate a new view on every call and ignore convertView, so no values carry
 * over from recycled rows. Counts and lookups index directly into cases and each group's getItems
 * list, and a null item list counts as zero children. Row ids are simply the positions.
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
import usdk.co.aranda.entities.Item;
import usdk.co.aranda.entities.ItemGroup;
import usdk.co.aranda.utils.Dates;

public class CardViewItemListAdapter extends BaseExpandableListAdapter {
    private Context context;
	/**
	 * Despite the name, this list holds ItemGroup objects, read by position with no copy made.
	 */
	private List<ItemGroup> cases;

	public CardViewItemListAdapter(Context context,
									List<ItemGroup> cases) {
		this.context = context;
		this.cases = cases;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this.cases.get(groupPosition).getItems().get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
        // getChild returns Object, so the cast relies on each group's getItems list holding Item
        // objects.
        Item casesChild = (Item) getChild(groupPosition, childPosition);

		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new case-list card is inflated on every call. The type icon is tinted by multiplying
		// with casesChild.color, which Color.parseColor must accept, such as "#RRGGBB". The number
		// shown is idByProject.
		convertView = mInflater.inflate(R.layout.card_view_case_list, parent, false);

        ((ImageView)convertView.findViewById(R.id.iv_type_case)).setColorFilter(Color.parseColor(casesChild.color), PorterDuff.Mode.MULTIPLY);
        ((TextView)convertView.findViewById(R.id.tv_number_case)).setText(casesChild.idByProject);

        // openedDate is numeric. Only positive values are shown: they are turned into a string and
        // passed to Dates.fromNetDate. A value of 0 or below leaves the layout's default date
        // text.
        if(casesChild.openedDate > 0)
            ((TextView)convertView.findViewById(R.id.tv_date_creation)).setText(DateFormat.format("dd MMM, yyyy hh:mm a", Dates.fromNetDate(String.valueOf(casesChild.openedDate))));

        ((TextView)convertView.findViewById(R.id.tv_project_name)).setText(casesChild.projectName);
        ((TextView)convertView.findViewById(R.id.tv_service_category)).setText(casesChild.serviceName +" / "+ casesChild.categoryName);
        ((TextView)convertView.findViewById(R.id.tv_description)).setText(casesChild.subject);
        ((TextView)convertView.findViewById(R.id.tv_status_description)).setText(casesChild.stateName.toUpperCase());

        // Closed items get a black status background and open ones a blue one. The state name is
        // shown in upper case.
        if(casesChild.isClosed)
            ((TextView)convertView.findViewById(R.id.tv_status_description)).setBackground(convertView.getResources().getDrawable(R.drawable.background_state_black));
        else
            ((TextView)convertView.findViewById(R.id.tv_status_description)).setBackground(convertView.getResources().getDrawable(R.drawable.background_state_blue));


		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
        // A null item list counts as empty, so the group still appears, just with nothing to
        // expand.
        List<Item> caseGroup = this.cases.get(groupPosition).getItems();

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
        ItemGroup caseGroup = (ItemGroup) getGroup(groupPosition);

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
		// Every child row can be selected.
		return true;
	}

}
