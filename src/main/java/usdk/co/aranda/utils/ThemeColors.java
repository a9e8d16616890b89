/*
 * Static helpers that paint views in the session's brand colour. The colour is read from
 * SessionData.getCurrentColor and parsed on each call, so a change to the stored colour shows on
 * the next call. Buttons and backgrounds get a new rounded GradientDrawable, navigation items get
 * a checked/unchecked ColorStateList against dark gray, and profile images get a circular
 * RoundedBitmapDrawable. Constructing the class only tints the activity's status bar.
 * setListViewHeightBasedOnChildren measures every adapter row so that a list can take its full
 * content height.
 */
package usdk.co.aranda.utils;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;

/**
 * Paints controls in the session's brand colour (SessionData.getCurrentColor).
 */
public class ThemeColors {

    /**
     * Only the status bar is coloured here; every other view needs its own static call.
     */
    public ThemeColors(Activity activity) {
        activity.getWindow().setStatusBarColor(getColor());
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, and each
     * public helper passes that on.
     */
    private static int getColor() {
        return Color.parseColor(SessionData.getCurrentColor());
    }

    /**
     * A new drawable is made on each call, so two views never share one mutable background.
     */
    private static GradientDrawable getBackground(View view) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(getColor());
        // The radius is 4 dp in pixels; at density 2.0 the corners get an 8 px radius.
        background.setCornerRadius(4 * view.getResources().getDisplayMetrics().density);
        return background;
    }

    /**
     * The first matching state set wins. Checked items get the brand colour, and the empty set
     * catches every other state with dark gray. Swapping the two rows would make every item dark
     * gray.
     */
    private static ColorStateList getCheckedColors(Activity activity) {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{getColor(), ContextCompat.getColor(activity, R.color.dark_gray)});
    }

    public static void setButton(Button button) {
        // The background tint is cleared first so that a theme tint does not recolour the brand
        // background set next.
        ViewCompat.setBackgroundTintList(button, null);
        button.setBackground(getBackground(button));
    }

    public static void setEddiText(EditText editText) {
        // Only the selection highlight changes; the text colour is left as it is.
        editText.setHighlightColor(getColor());
    }

    /**
     * A TextInputLayout gets its hint and box in the brand colour, any other TextView its text.
     */
    public static void setTextView(View view) {
        if (view instanceof TextInputLayout) {
            ((TextInputLayout) view).setHintTextColor(ColorStateList.valueOf(getColor()));
            ((TextInputLayout) view).setBoxStrokeColor(getColor());
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(getColor());
        }
    }

    public static void setTextViewBack(TextView textView) {
        textView.setBackground(getBackground(textView));
    }

    public static void setTextViewBackGray(TextView textView) {
        textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.button_background_meta_search_gray));
    }

    public static void setViewBackground(View view) {
        view.setBackground(getBackground(view));
    }

    /**
     * Shows the header logo downloaded for the branding; without it the layout's image stays.
     */
    public static void changeImageLogo(ImageView imageView) {
        Bitmap logo = SessionData.getImagenLogo(SessionData.getValueUrlHeaderLogo());
        if (logo != null) {
            imageView.setImageBitmap(logo);
        }
    }

    public static void changeImageProfile(ImageView imageView, Activity activity) {
        // When SessionData has no bitmap for the last logged image, the bundled profile icon is
        // decoded instead, so the rounded drawable below always gets a bitmap.
        Bitmap image = SessionData.getImagenLogo(StorageData.getLastLoggedImage());
        if (image == null) {
            image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_ic_user_profile);
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), image);
        // A circular RoundedBitmapDrawable uses half the bitmap's shorter side as its corner
        // radius, so a non-square image is cropped to a circle.
        drawable.setCircular(true);
        imageView.setImageDrawable(drawable);
    }

    public static void changeImage(Activity activity, Bitmap bitmap, ImageButton imageButton) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
        drawable.setCircular(true);
        imageButton.setImageDrawable(drawable);
    }

    public static void SetImageIcon(ImageView imageView) {
        // SRC_IN keeps the icon's alpha and replaces its colours, so a one-colour icon turns solid
        // brand colour.
        imageView.setColorFilter(getColor(), PorterDuff.Mode.SRC_IN);
    }

    public static void SetLinearLayout(LinearLayout linearLayout) {
        linearLayout.setBackgroundColor(getColor());
    }

    public static void setTab(TabLayout tabLayout, Activity activity) {
        tabLayout.setSelectedTabIndicatorColor(getColor());
        // Unselected tab text is dark gray, and the selected tab's text matches the brand-coloured
        // indicator.
        tabLayout.setTabTextColors(ContextCompat.getColor(activity, R.color.dark_gray), getColor());
    }

    public static void setButtonNavigationView(BottomNavigationView bottomNavigationView, Activity activity) {
        // Icons and labels use the same state list, so the checked item is brand-coloured and the
        // rest are dark gray.
        bottomNavigationView.setItemIconTintList(getCheckedColors(activity));
        bottomNavigationView.setItemTextColor(getCheckedColors(activity));
    }

    public static void setNavigationView(NavigationView navigationView, Activity activity) {
        navigationView.setItemIconTintList(getCheckedColors(activity));
        navigationView.setItemTextColor(getCheckedColors(activity));
    }

    /**
     * Lists inside a ScrollView only show one row; their height is set to the sum of the rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            // Without an adapter there are no rows to measure, and the height stays as it was laid
            // out.
            return;
        }

        // Before the first layout the width is 0, so rows are measured without a width limit and
        // may wrap less than they will on screen.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new view is built for each row, with no recycled view, so every row is inflated
            // once here.
            View item = adapter.getView(i, null, listView);
            // The unspecified height lets each row report its natural height.
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Divider space is added between rows. For example, 3 rows of 100 px with a 2 px divider
        // give 300 + 2 × 2 = 304 px. An empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();
    }

    /**
     * Returns the colour as the stored string, not the parsed int the painting helpers use.
     */
    public static String getColorService() {
        return SessionData.getCurrentColor();
    }
}
