/*
 * Checks the account-detail rules. isRealDetailValid takes a detail and a type id and accepts or
 * refuses the detail by that type's format, ignoring surrounding spaces. getRealDetail returns the
 * form that is stored, with the surrounding spaces and a leading @ or # removed.
 */
package com.zalviren.carbon.view.home.pages.me.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalviren.carbon.provider.helper.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {

    @Test
    public void eachKindOfDetailHasItsRule() {
        assertTrue(AccountHelper.isRealDetailValid(" ada@lovelace.org ", 5));
        assertFalse(AccountHelper.isRealDetailValid("ada@", 5));
        assertTrue(AccountHelper.isRealDetailValid("+44 20 7946 0000", 8));
        assertFalse(AccountHelper.isRealDetailValid("call me", 8));
        assertTrue(AccountHelper.isRealDetailValid("www.example.com", 10));
        assertFalse(AccountHelper.isRealDetailValid("not a site", 10));
        assertTrue(AccountHelper.isRealDetailValid("12 St James's Square, London", 19));
        assertTrue(AccountHelper.isRealDetailValid("@ada", 2));
        assertFalse(AccountHelper.isRealDetailValid("ada lovelace", 2));
        // Trimming leaves only the mark, and that is refused.
        assertFalse(AccountHelper.isRealDetailValid(" @ ", 3));
    }

    @Test
    public void handlesAndHashtagsAreStoredWithoutTheirMark() {
        assertEquals("ada", AccountHelper.getRealDetail(" @ada ", 2));
        assertEquals("engines", AccountHelper.getRealDetail("#engines", 23));
        // A leading plus belongs to the phone number and is kept; only the spaces around it go.
        assertEquals("+44 20 7946 0000", AccountHelper.getRealDetail(" +44 20 7946 0000", 8));
    }
}
