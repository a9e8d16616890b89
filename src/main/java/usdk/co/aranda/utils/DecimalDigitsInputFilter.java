/*
 * Limits numeric text input to a value no greater than max, with bounded digits before and after
 * the decimal point; commas are stripped before checking. Returning "" drops the typed text and
 * returning null accepts it.
 */
package usdk.co.aranda.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter
{
	private Pattern mPattern;
	private int digitsAfterZero;
	private Long max;

	public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero, Long max)
	{
		this.digitsAfterZero = digitsAfterZero;
		this.max = max;

		// Each limit is lowered by one because the pattern is matched against the text before the
		// edit; e.g. 5 and 2 give "[0-9]{0,4}((\.[0-9]{0,1})?)||(\.)?".
		if(digitsAfterZero>0)
			mPattern=Pattern.compile("[0-9]{0,"+(digitsBeforeZero-1)+"}((\\.[0-9]{0,"+(digitsAfterZero-1)+"})?)||(\\.)?");
		else
			mPattern=Pattern.compile("[0-9]{0,"+(digitsBeforeZero-1)+"}");
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try
		{
			String oldt = dest.toString();
			String inserted = source.subSequence(start, end).toString();
			String newt=oldt.toString().substring(0, dstart) +inserted + oldt.toString().substring(dend, oldt.toString().length());

			newt=newt.replace(",","");

			// Unparsable results, such as a lone ".", throw and are rejected by the catch.
			Double inp= Double.parseDouble(newt);
			if (inp > max)
				return "";

			if(oldt.toString().contains(","))
			{
				oldt = oldt.replace(",", "");
			}

			Matcher matcher=mPattern.matcher(oldt);

			if (source.toString().contains("."))
			{

			}
			else
			{
				// When typing at the end with no selection after a point, the digits after it are
				// counted: with digitsAfterZero 2, adding "1" to "3.14" is rejected.
				if(oldt.contains(".") && dest.toString().length() == dstart && dstart == dend)
				{


					String text = oldt.substring(oldt.indexOf(".") + 1);

					if(text.length() > 0 && text.length() >= digitsAfterZero )
					{
						return "";
					}
				}
				else if(!matcher.matches())
					return "";
			}

		}
		catch (Exception ee)
		{
			return "";
		}

		return null;
	}


}
