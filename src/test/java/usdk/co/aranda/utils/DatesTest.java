package usdk.co.aranda.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Date texts the additional fields turn into milliseconds; one in no known form gives 0 (unset). */
public class DatesTest {
    @Test
    public void aDateInNoKnownFormIsUnset() {
        assertEquals(0, Dates.fromDateInteger("tomorrow"));
        assertEquals(0, Dates.dateOfString("tomorrow"));
    }
}
