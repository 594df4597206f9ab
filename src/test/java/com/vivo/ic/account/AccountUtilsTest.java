/*
 * Checks the AccountUtils lookups against Robolectric's AccountManager. An account of an unrelated
 * type is added with user data and a token, yet every lookup still reports no account. A null
 * context gives the same result.
 */
package com.vivo.ic.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The system account lookup. The account type is hidden and "" under the string
 * stand-in; Android allows no account of an empty type, so every lookup ends in "no account".
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountOfAnotherTypeIsNotTheVendorAccount() {
        AccountManager manager = AccountManager.get(context);
        Account account = new Account("player", "com.example.account");
        shadowOf(manager).addAccount(account);
        // User data and a token are set, so a lookup that ignored the account type would find
        // values here and fail the assertions.
        manager.setUserData(account, "", "data");
        manager.setAuthToken(account, "", "token");

        assertNull(AccountUtils.getFirstAccount(context));
        assertFalse(AccountUtils.hasAccount(context));
        assertNull(AccountUtils.getAccountName(context));
        assertNull(AccountUtils.getUserDataD(context));
        assertNull(AccountUtils.getAuthToken(context));
    }

    @Test
    public void noContextGivesNoAccount() {
        // A null context returns null or false rather than throwing.
        assertNull(AccountUtils.getFirstAccount(null));
        assertFalse(AccountUtils.hasAccount(null));
        assertNull(AccountUtils.getAccountName(null));
    }
}
