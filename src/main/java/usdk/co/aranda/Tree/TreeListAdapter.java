/*
 * Shows a flattened, indented tree of catalog values in a list, and loads each node's children
 * only the first time it is expanded. The roots stay in nodes, while displayNodes holds the rows
 * currently shown: the roots plus, depth first, the descendants of every expanded node. Tapping a
 * row's arrow flips the node's expanded flag, fetches children if none are cached, rebuilds
 * displayNodes and asks the list to redraw. The adapter is passed as the callback to the fetch,
 * but the children come from the list the call returns, and both callbacks do nothing.
 */
package usdk.co.aranda.Tree;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.business.v9.AdditionalField;
import usdk.co.aranda.entities.LookupValue;
import usdk.co.aranda.interfaces.OnTaskCompleted;

public class TreeListAdapter extends BaseAdapter implements OnTaskCompleted {

    private Activity context;
    /**
     * Root nodes only; setDisplayList walks these and never changes this list itself.
     */
    ArrayList<TreeViewNode> nodes;
    private ArrayList<TreeViewNode> displayNodes = new ArrayList<TreeViewNode>();

    /**
     * Both fields start as the same list, so until the first arrow tap only the roots are shown;
     * setDisplayList later gives displayNodes a list of its own.
     */
    public TreeListAdapter(ArrayList<TreeViewNode> treeNodes, Activity context) {
        this.displayNodes = treeNodes;
        nodes = treeNodes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return displayNodes.size();
    }

    @Override
    public TreeViewNode getItem(int position) {
        return displayNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.card_view_list_tree, parent, false);
        TextView nodeNameView = (TextView) rowView.findViewById(R.id.node_name);
        ImageView image = (ImageView) rowView.findViewById(R.id.arrow);
        TextView spacer = (TextView) rowView.findViewById(R.id.spacer);
        // node and actual name the same element, so children cached through one are seen through
        // the other.
        final TreeViewNode node = displayNodes.get(position);
        final TreeViewNode actual = displayNodes.get(position);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node.getIsHasChild()) {
                    if (node.getIsExpanded()) {
                        node.setIsExpanded(false);
                    } else {
                        node.setIsExpanded(true);

                        // Children are fetched only when none are cached; if the fetch returns
                        // nothing, nothing is cached and the next expand asks again.
                        if (actual.getNodeChildren() == null || actual.getNodeChildren().size() <= 0) {
                            // The catalog id is sent as an empty string when it is zero or
                            // negative, otherwise as its decimal text.
                            List<LookupValue> values = new AdditionalField().getValuesList(TreeListAdapter.this, node.getNodeParentId(),
                                    String.valueOf(node.getType()), node.getCatalogId() > 0 ? String.valueOf(node.getCatalogId()) : "",
                                    String.valueOf(node.getNodeId()));
                            List<TreeViewNode> children = new ArrayList<TreeViewNode>();
                            if (values != null && values.size() > 0) {
                                for (LookupValue value : values) {
                                    // Each child sits one level deeper, starts collapsed with no
                                    // children of its own, and inherits type, parent id and
                                    // catalog id from the tapped node.
                                    children.add(new TreeViewNode(value.id, node
                                            .getNodeLevel() + 1, false, value.name, value.hasChild, null, node.getType(), node.getNodeParentId(), node.getCatalogId()));
                                }
                                actual.setNodeChildren(children);
                            }
                        }

                    }
                    // Runs for both collapse and expand, so hidden or newly shown descendants
                    // leave or join the rows before the redraw.
                    setDisplayList();
                    notifyDataSetChanged();
                }
            }
        });

        String name = node.getNodeName();
        nodeNameView.setText(name);

        // arrow setting
        if (node.getIsHasChild()) {
            if (node.getIsExpanded()) {
                image.setImageResource(R.drawable.ic_hardware_keyboard_arrow_up);
            } else {
                image.setImageResource(R.drawable.ic_hardware_keyboard_arrow_down);
            }
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so leaf names line up with their
            // siblings.
            image.setVisibility(View.INVISIBLE);
        }

        // spacer setting
        int PIXEL_PER_LEVEL = 60;
        // The indent is 60 per level plus one pixel, not 60 per level-plus-one: level 0 gives 1
        // pixel, level 2 gives 121.
        int spacerLength = PIXEL_PER_LEVEL * node.getNodeLevel() + 1;
        spacer.getLayoutParams().width = spacerLength;
        spacer.requestLayout();

        return rowView;
    }


    // logic for the children node
    private void setDisplayList() {
        // Example: roots A and E, with A expanded into B and C, and B expanded into D, give the
        // rows A, B, D, C, E; collapsed subtrees are skipped, though their children stay cached.
        displayNodes = new ArrayList<TreeViewNode>();
        for (int i = 0; i < nodes.size(); i++) {
            TreeViewNode node = nodes.get(i);
            displayNodes.add(node);

            if (node.getIsExpanded()) {
                List<TreeViewNode> children = node.getNodeChildren();
                if (children != null && children.size() > 0) {
                    AddChildrenToList(children);
                }
            }
        }
    }

    /**
     * Recurses once per expanded level, appending each child and then, right after it, its own
     * visible descendants.
     */
    private void AddChildrenToList(List<TreeViewNode> children) {
        if (children == null)
            return;

        for (int i = 0; i < children.size(); i++) {
            TreeViewNode child = children.get(i);
            displayNodes.add(child);

            if (child.getIsExpanded()) {
                List<TreeViewNode> smallerChildren = child.getNodeChildren();
                if (smallerChildren != null)
                    AddChildrenToList(smallerChildren);
            }
        }
    }

    @Override
    public void onTaskSuccessful(String result) {

    }

    @Override
    public void onTaskFailure(String serviceMethodName, String msjError) {

    }
}
