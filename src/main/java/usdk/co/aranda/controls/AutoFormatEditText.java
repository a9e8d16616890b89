/*
 * A numeric EditText that rewrites its own text on every change. It limits keys to digits, adding
 * the decimal point only in decimal mode. When formatting is on, it reformats the integer part
 * through AutoFormat: commas are removed before formatting and counted after. It then moves the
 * cursor to follow any change in the number of commas. Modes are read from XML attributes at
 * construction and can be replaced with updateSoftInputKeyboard, which is the only place that sets
 * precision and installs the DecimalDigitsInputFilter. The isFormat flag blocks re-entry, because
 * formatInput calls setText, which fires onTextChanged again.
 */
package usdk.co.aranda.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.StringTokenizer;

import usdk.co.aranda.R;
import usdk.co.aranda.utils.AutoFormat;
import usdk.co.aranda.utils.DecimalDigitsInputFilter;

/**
 * Control de campo de texto con formato para cantidad
 */
@SuppressLint("AppCompatCustomView")
public class AutoFormatEditText extends EditText {
    /**
     * This is the text length passed to DecimalDigitsInputFilter whenever the filter is installed.
     */
    private static final int MAX_LENGTH = 18;
    private static final int MAX_DECIMAL_LENGTH = 6;
    private static final int ACTION_DELETE = 0;
    private static final int ACTION_INSERT = 1;
    private int max;
    /**
     * Precision stays 0 until updateSoftInputKeyboard runs. With 0, typing "12.5" becomes "12":
     * the point is not appended and substring(0, 0) adds no fraction digits.
     */
    private int precision;
    private boolean isFormatting;
    private boolean isDecimal;
    /**
     * Re-entrancy flag: it is true only while formatInput runs, so the setText calls inside it are
     * not formatted a second time.
     */
    private boolean isFormat = false;
    /**
     * The comma count from the last formatting pass. A difference from the new count shows that a
     * separator appeared or disappeared, and the cursor is shifted to match.
     */
    private int prevCommaAmount;

    public AutoFormatEditText(Context context) {
        super(context);
        initialize();
    }

    public AutoFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public AutoFormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    private void initialize() {
        initialize(null);
    }

    /**
     * obtainAttributes must run before setSoftInputKeyboard, so the key listener is built with the
     * isDecimal value read from XML.
     */
    private void initialize(AttributeSet attrs) {
        setInputFilter(attrs);
        obtainAttributes(attrs);
        setSoftInputKeyboard();
    }

    private void setInputFilter(AttributeSet attrs) {

    }

    /**
     * setFilters replaces the whole filter array, so any filter set earlier, including one from
     * XML, is dropped.
     */
    private void setInputFilter(int precision, long max) {
        //Envia el filtro al control, se envia como parametro la longitud del texto, parte decimal y el valor maximo
        setFilters(new InputFilter[]{new DecimalDigitsInputFilter(MAX_LENGTH, precision, max)});
    }

    private void obtainAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AutoFormatEditText);
            try {
                // Indices de los atributos isDecimal e isFormatting en el styleable
                isDecimal = a.getBoolean(R.styleable.AutoFormatEditText_isDecimal, false);
                isFormatting = a.getBoolean(R.styleable.AutoFormatEditText_isFormatting, false);
            } finally {
                a.recycle();
            }
        }
    }

    private void setSoftInputKeyboard() {
        // No minus sign is accepted, and the decimal point is allowed only when isDecimal is true.
        setKeyListener(new DigitsKeyListener(false, isDecimal));
    }

    /**
     * This rebuilds the key listener and input filter from the new values, then invalidates the
     * view and requests a layout so the control redraws with them.
     */
    public void updateSoftInputKeyboard(boolean isFormatting, boolean isDecimal, int decimalDigits, long flMax) {
        this.isDecimal = isDecimal;
        this.precision = decimalDigits;
        this.isFormatting = isFormatting;
        setSoftInputKeyboard();
        setInputFilter(precision, flMax);
        invalidate();
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isFormat) {
            return;
        }
        // Empty text is not formatted, so clearing the field just resets the flag.
        if (s.length() > 0) {
            isFormat = true;
            formatInput(s.toString(), start, count);
        }
        isFormat = false;
    }

    private void formatInput(String input, int start, int count) {
        StringBuilder output = new StringBuilder();
        try {
            String cleanString = input.replace(",", "");
            // A lone "." becomes "0.", with the cursor placed at the end.
            if (input.startsWith(".") && input.length() == 1) {
                setText("0.");
                setSelection(getText().toString().length());
                return;
            } else if (input.startsWith(".") && input.length() > 1) {
                StringTokenizer tokenizer = new StringTokenizer(input);
                setText("0." + AutoFormat.extractDigits(tokenizer.nextToken(".")));
                setSelection(2);
                return;
            }
            if (cleanString.contains(".")) {
                // The regex needs the point escaped. Trailing empty parts are dropped, so "12."
                // splits to ["12"], the return below leaves the typed text unformatted, and the
                // integer part is reformatted only once a fraction digit follows.
                String strValue[] = cleanString.split("\\.");
                // A string made only of points splits to an empty array and is left as typed.
                if (strValue.length == 0) {
                    return;
                }
                String intPart = strValue[0];
                // The integer part is empty when only commas came before the point, as in ",.5";
                // the text is then left unchanged.
                if (intPart.length() == 0) {
                    return;
                }
                if (isFormatting) {
                    intPart = AutoFormat.formatToStringWithoutDecimal(strValue[0]);
                }
                if (precision > 0) {
                    output.append(intPart).append(".");
                } else {
                    output.append(intPart);
                }
                if (strValue.length <= 1) {
                    return;
                }
                // Extra fraction digits are cut off: with precision 2, "3.14159" becomes "3.14".
                if (strValue[1].length() > precision) {
                    //Si la parte decimal es superior a la precision
                    output.append(strValue[1].substring(0, precision));
                } else {
                    output.append(strValue[1]);
                }
            } else {
                // With no point, the whole value is formatted when formatting is on; otherwise it
                // is kept with its commas removed.
                output = new StringBuilder(isFormatting ? AutoFormat.formatWithDecimal(cleanString) : cleanString);
            }
            //Calcula la posicion del cursor
            int selection = start + (count == 0 ? 0 : 1);
            int commaLength = AutoFormat.getCommaOccurrence(output.toString());
            // Trace: typing a fourth digit turns "123" into "1,234". Here start = 3 and count = 1,
            // so the cursor goes to 4; the comma count changes from 0 to 1, so it shifts to 5,
            // which is the end.
            if (commaLength >= 1 && prevCommaAmount != commaLength) {
                selection = selection + (count == 0 ? -1 : 1);
                prevCommaAmount = commaLength;
            }
            // Trace: deleting the last digit of "1,234" leaves "1,23", which is formatted to
            // "123". Here start = 4, and the comma count drops from 1 to 0, so the cursor becomes
            // 3, the end of the text.
            if (commaLength == 0 && count == 0 && prevCommaAmount != commaLength) {
                selection = selection + (-1);
                prevCommaAmount = commaLength;
            }
            if (count == 0 && !output.toString().contains(".") && prevCommaAmount != commaLength) {
                selection = start;
                prevCommaAmount = commaLength;
            }
            // Clamping keeps the cursor within 0 to the text length, because setSelection throws
            // IndexOutOfBoundsException outside that range.
            int max = output.toString().length();
            setText(output.toString());
            if (selection > max) {
                selection = max;
            } else if (selection < 0) {
                selection = 0;
            }
            setSelection(selection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
