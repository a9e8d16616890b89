/*
 * Converts between text, epoch milliseconds and Date objects for several display formats and a
 * .NET-style string that wraps milliseconds in parentheses. Each parser tries one fixed
 * SimpleDateFormat pattern first. If that fails, it falls back to a looser parse, then formats and
 * re-parses the result through the same pattern, which drops any precision the pattern cannot
 * hold. All formatting uses the default time zone and locale, and the API v9 session flag picks
 * pattern variants in fromLongDate.
 */
package usdk.co.aranda.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.constants.Values;

public class Dates
{

    /**
     * Check if the date it is a ".net" date
     */
    public static boolean isNetDate(String dateNet)
    {
        // Only checks for the substring "Date"; a null argument throws NullPointerException.
        return dateNet.contains("Date");
    }

    /**
     * Replace "a.m."/"p.m." with "AM"/"PM"
     */
    public static String formatDateForUpdate(String formatDate)
    {
        String dateString = formatDate;

        dateString = dateString.replace("a.m.", "AM").replace("p.m.", "PM");

        return dateString;
    }

    /**
     * Get date from format ".net"
     */
    public static Date fromNetDate(String netDate)
    {
        // Strips the leading non-digit prefix and everything from the closing parenthesis on, e.g.
        // "/Date(1400000000000+0200)/" becomes "1400000000000+0200".
        String securedNetDate = netDate.replaceFirst("\\D+([^\\)]+).+", "$1");
        // Drops any zone offset after '+' or '-', so the example yields "1400000000000"; the
        // offset is discarded, not applied.
        securedNetDate = securedNetDate.split("[\\-\\+]")[0];

        // Input of another shape leaves non-digits behind and throws NumberFormatException, which
        // is not caught here.
        long millis = Long.parseLong(securedNetDate);

        return new Date(millis);
    }

    /**
     * Get date from LongDate value format
     *
     * @param dateTimestamp - Milliseconds value
     * @param formatId      - Format style
     */
    public static String fromLongDate(Long dateTimestamp, int formatId)
    {

        SimpleDateFormat sdf_dmy_hms;

        // The date and datetime cases differ between API v9 sessions and older ones; any other id
        // gets a day, month name, year and 12-hour time pattern.
        switch (formatId)
        {
            case Values.VA_ADDITIONAL_FIELD_DATE:
                if (!SessionData.getInstance().isAPIV9())
                    sdf_dmy_hms = new SimpleDateFormat("MMM dd, yyyy");
                else
                    sdf_dmy_hms = new SimpleDateFormat("dd/MM/yyyy");
                break;

            case Values.VA_ADDITIONAL_FIELD_TIME:
                sdf_dmy_hms = new SimpleDateFormat("h:mm a");
                break;

            case Values.VA_ADDITIONAL_FIELD_DATETIME:
                if (!SessionData.getInstance().isAPIV9())
                    sdf_dmy_hms = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
                else
                    sdf_dmy_hms = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                break;

            default:
                sdf_dmy_hms = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
                break;
        }

        Date parsed = null;

        String result = "";

        try
        {
            // A null timestamp fails unboxing here and leaves parsed null; otherwise the instant
            // is formatted in the default zone, e.g. 0 with the v9 date pattern gives "01/01/1970"
            // under UTC.
            parsed = new Date(dateTimestamp);
            result = sdf_dmy_hms.format(parsed);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reached only after Date construction failed; the fallback then parses the text "null",
        // which throws and is swallowed, so "" is returned.
        if (parsed == null)
        {
            try
            {
                DateFormat sdf = DateFormat.getInstance();

                java.util.Date formatDate = sdf.parse(dateTimestamp + "");

                result = sdf_dmy_hms.parse(sdf_dmy_hms.format(formatDate)).toString();
            }
            catch (Exception ex)
            {

            }
        }


        return result;
    }

    /**
     * Get date from string format
     */
    public static Date fromString(String dateText)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");

        Date dateReturn = null;

        try
        {
            // A null argument throws NullPointerException, which escapes because only
            // ParseException is caught.
            dateReturn = formatter.parse(dateText);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        if (dateReturn == null)
        {
            try
            {
                // Fallback uses the legacy Date.parse, then formats and re-parses through the
                // pattern, cutting the time of day to midnight; any failure leaves null.
                dateReturn = formatter.parse(formatter.format(java.util.Date.parse(dateText)));
            }
            catch (Exception ex)
            {

            }
        }

        return dateReturn;
    }

    /**
     * Get date from string format
     */
    public static Date fromStringAdditional(String dateText)
    {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        Date dateReturn = null;

        try
        {
            // Parsing is lenient by default, so "32/01/2020" rolls over to 1 February 2020 instead
            // of failing.
            dateReturn = formatter.parse(dateText);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        if (dateReturn == null)
        {


            try
            {
                dateReturn = formatter.parse(formatter.format(java.util.Date.parse(dateText)));
            }
            catch (Exception ex)
            {

            }
        }

        return dateReturn;
    }

    /***
     * Get number of MS of date
     */
    public static long fromDateInteger(String date)
    {
        // Expects 12-hour text with an AM/PM marker, e.g. "05/03/2020 02:30:00 PM".
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");

        Date dateReturn = null;

        try
        {
            dateReturn = formatter.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        if (dateReturn == null)
        {
            try
            {
                // Fallback reads the default locale's short date-time style, then formats and
                // re-parses it through the pattern.
                DateFormat sdf = DateFormat.getInstance();

                java.util.Date formatDate = sdf.parse(date);

                dateReturn = formatter.parse(formatter.format(formatDate));
            }
            catch (Exception e)
            {

            }
        }

        // Returns 0 when both parses fail, the same value as the epoch instant, so callers cannot
        // tell failure from 1 January 1970 UTC.
        return dateReturn == null ? 0 : dateReturn.getTime();
    }

    /***
     * Get number of MS of date without hour
     */
    public static long dateOfString(String date)
    {
        // Day-only pattern, so the result is local midnight of that day, e.g. "05/03/2020" gives 5
        // March 2020 00:00 in the default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        Date dateReturn = null;

        try
        {
            dateReturn = formatter.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        if (dateReturn == null)
        {

            try
            {
                DateFormat sdf = DateFormat.getInstance();

                java.util.Date formatDate = sdf.parse(date);

                dateReturn = formatter.parse(formatter.format(formatDate));
            }
            catch (Exception e)
            {

            }
        }

        return dateReturn == null ? 0 : dateReturn.getTime();
    }
}
