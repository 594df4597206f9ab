/*
 * Tests PhoneMasker.maskPhone and FormatValidator.matchesValidFormat. An eleven-digit number keeps
 * its first four and last digits around a mask token. Shorter input keeps its first character,
 * plus its last when it is three long, and null gives an empty string. Input that matches the
 * validator's pattern is masked in its middle.
 */
package com.vivo.sdkplugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vivo.sdkplugin.validation.FormatValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone masking. The mask texts are hidden tokens, returned as they are by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMaskerTest {

    @Test
    public void mobileNumberKeepsPrefixAndLastDigit() {
        // 13812345678 keeps 1381 and 8, with the mask text between them.
        assertEquals("1381TUI=8", PhoneMasker.maskPhone("13812345678"));
    }

    @Test
    public void shortNumbersKeepTheirFirstCharacter() {
        assertEquals("1TQ==3", PhoneMasker.maskPhone("123"));
        assertEquals("1TQ==", PhoneMasker.maskPhone("12"));
        assertEquals("1", PhoneMasker.maskPhone("1"));
        assertEquals("", PhoneMasker.maskPhone(null));
    }

    @Test
    public void numberMatchingTheHiddenPatternIsMaskedInTheMiddle() {
        assertEquals("OTNTUJFHQ==oDlobRUM=", PhoneMasker.maskPhone("OTNfGkxoDlobRUM="));
    }

    @Test
    public void validFormatNeedsTheSeparator() {
        // null and a run of plain digits both fail the check; only input containing the separator
        // can pass.
        assertFalse(FormatValidator.matchesValidFormat(null));
        assertFalse(FormatValidator.matchesValidFormat("13812345678"));
        assertFalse(FormatValidator.matchesValidFormat("138Jw==5678"));
    }
}
