/*
 * Pins down StringUtil's rules for empty text, for cutting and cleaning strings, and for taking a
 * place name from an address.
 */
package company.szkj.metadiscern.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;

public class StringUtilTest {

    @Test
    public void emptinessCountsNullTextAndBlanks() {
        // The word null counts as empty in either letter case. A lone space is not empty for
        // isEmpty, but blank text counts as empty for IsNotEmpty, and so does an empty list.
        assertTrue(StringUtil.isEmpty("null"));
        assertFalse(StringUtil.isEmpty(" "));
        assertFalse(StringUtil.IsNotEmpty("   "));
        assertFalse(StringUtil.IsNotEmpty("NULL"));
        assertFalse(StringUtil.IsNotEmpty(new ArrayList<String>()));
        assertTrue(StringUtil.IsNotEmpty("新名字"));
        assertEquals(0, StringUtil.StringToInt(""));
    }

    @Test
    public void cuttingKeepsTheGivenLengths() {
        // cutString with a length keeps length minus one characters of a longer string, so a
        // length of 5 gives abcd from abcdef, and it leaves a shorter string whole. With a suffix,
        // abc cut to 3 keeps ab plus the suffix.
        assertEquals("abcd", StringUtil.cutString("abcdef", 5));
        assertEquals("abc", StringUtil.cutString("abc", 5));
        assertEquals("ab...", StringUtil.cutString("abc", 3, "..."));
        assertEquals("", StringUtil.cutString(null, 3, "..."));
        assertEquals("abc", StringUtil.cutStringByLength("abcdef", 3));
        assertEquals("abc...", StringUtil.cutStringByLengthWithSuffix("abcdef", 3, "..."));
        assertEquals("abc", StringUtil.cutStringByLengthWithSuffix("abc", 3, "..."));
        assertEquals("ab", StringUtil.replaceBlank(" a\tb \n"));
        assertEquals(" ab ", StringUtil.replaceBrBlank(" a\r\nb "));
        // The province or city suffix and anything after it are dropped, and a name without such a
        // suffix is kept whole.
        assertEquals("广东", StringUtil.getCityFromString("广东省深圳市"));
        assertEquals("深圳", StringUtil.getCityFromString("深圳市南山区"));
        assertEquals("香港", StringUtil.getCityFromString("香港"));
    }
}
