/*
 * A compound view that inflates the rich-text layout into itself and wraps its EditText. setText
 * wraps the given markup in a justified body with black text and renders it as styled text.
 * getText turns the edited text back into HTML, capped in length. setDisableControl disables
 * editing. cancel casts the parent to Dialog and dismisses it, so it must be used only inside a
 * Dialog; any other parent throws ClassCastException.
 */
package usdk.co.aranda.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import usdk.co.aranda.R;
import usdk.co.aranda.utils.Strings;

public class RichTextSelector extends RelativeLayout {
    private EditText richText;

    public RichTextSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.activity_rich_text, this);
        richText = (EditText) findViewById(R.id.et_rich_text);
    }

    public void cancel(View view) {
        ((Dialog) getParent()).dismiss();
    }

    public void setText(String text) {
        try {
            // Null or empty text leaves the current content unchanged.
            if (Strings.isNullOrEmpty(text)) {
                return;
            }
            text = String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>", text);
            richText.setText(Html.fromHtml(text));
        } catch (Exception e) {
            // If the first render throws, it is retried with FROM_HTML_MODE_COMPACT, but only on
            // API 24 or later. On older devices the field keeps its previous content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                richText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            }
        }
    }

    public String getText() {
        String html = Html.toHtml(richText.getText());
        // HTML longer than 30000 characters is cut down to its first 30000.
        return html.length() > 30000 ? html.substring(0, 30000) : html;
    }

    public void setDisableControl() {
        richText.setEnabled(false);
    }
}
