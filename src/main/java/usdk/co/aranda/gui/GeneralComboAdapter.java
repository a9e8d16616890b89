/*
 * Feeds a list of ListValues into a spinner, showing each entry's name in both the closed view and
 * the drop-down rows. Each row view's id is also set from the entry's numeric id string. The two
 * lookup methods walk the same list to turn an id or a name fragment back into a position.
 */
package usdk.co.aranda.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import usdk.co.aranda.entities.ListValues;

public class GeneralComboAdapter extends ArrayAdapter<ListValues> {
  private Context context;
  private List<ListValues> items;

  public GeneralComboAdapter(Context context, int resource, List<ListValues> objects) {
    super(context, resource, objects);
    this.context = context;
    this.items = objects;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
    }

    ListValues pData = items.get(position);
    // Integer.valueOf throws NumberFormatException for a non-numeric id; the TextView cast works
    // because the platform spinner item layouts have a TextView as their root.
    convertView.setId(Integer.valueOf(pData.id));
    ((TextView) convertView).setText(pData.name);
    return convertView;
  }

  @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
    }

    ListValues pData = items.get(position);
    convertView.setId(Integer.valueOf(pData.id));
    ((TextView) convertView).setText(pData.name);
    return convertView;
  }

  /**
   * Returns 0 when nothing matches, the same as a match in the first slot; for ids "5", "9", "12",
   * id 9 gives 1 and id 7 gives 0.
   */
  public int getPositionById(int id) {
    int iIndex = 0;
    int resultId = 0;
    for (ListValues item : items) {
      if (Integer.parseInt(item.id) == id) {
        resultId = iIndex;
        break;
      }
      iIndex = iIndex + 1;
    }
    return resultId;
  }

  /**
   * Case-sensitive substring match that stops at the first entry containing the value, and falls
   * back to 0 when none does.
   */
  public int getPositionByValue(String value) {
    int iIndex = 0;
    int resultId = 0;
    for (ListValues item : items) {
      if (item.name.contains(value)) {
        resultId = iIndex;
        break;
      }
      iIndex = iIndex + 1;
    }
    return resultId;
  }
}
