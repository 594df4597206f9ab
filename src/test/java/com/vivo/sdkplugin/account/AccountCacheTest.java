/*
 * Tests AccountManager, a singleton that keeps the UserAccount objects registered for this app's
 * package, and UserAccount's map conversion and name lookups. freshManager clears the static
 * accountManager field, so every test starts with a manager that has not been through init.
 * register needs init(context) first. Accounts registered for any other package are dropped. An
 * account's nick and real names are read from the account registered under its user id.
 */
package com.vivo.sdkplugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account cache and its model. Hidden keys are "" under the string stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountCacheTest {
    private Context context;

    @Before
    public void freshManager() throws Exception {
        // Setting the static singleton field to null makes getInstance start over without the
        // previous test's context or accounts.
        Field instance = AccountManager.class.getDeclaredField("accountManager");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
    }

    private static UserAccount account(String userId, String token) {
        UserAccount account = new UserAccount();
        account.setUserId(userId);
        account.setToken(token);
        return account;
    }

    @Test
    public void registeredAccountIsFoundByPackageAndId() {
        Map<String, String> sent = new HashMap<>();
        sent.put("", "u42");
        // fromMap takes the user id u42 from the map's single entry.
        UserAccount user = UserAccount.fromMap(sent);
        UserAccount parent = account("p7", "t7");
        AccountManager manager = AccountManager.getInstance();
        manager.init(context);
        // Registered for the context's own package, so the user and its parent are both kept and
        // can be found by user id.
        manager.register(context.getPackageName(), user, parent);

        assertSame(user, manager.getAccountByPackage(context.getPackageName()));
        assertSame(user, manager.getAccount("u42"));
        assertSame(parent, manager.getAccount("p7"));
        // every hidden key is "", so the map round-trips to the one entry it came as
        assertEquals(sent, user.toMap());
        // The login name here is the user id.
        assertEquals("u42", user.getLoginName());
    }

    @Test
    public void accountOfAnotherPackageIsNotKept() {
        AccountManager manager = AccountManager.getInstance();
        manager.init(context);
        // other.game is not the context's package, so neither the package entry nor the user id is
        // stored.
        manager.register("other.game", account("u1", "t1"), null);

        assertNull(manager.getAccountByPackage("other.game"));
        assertNull(manager.getAccount("u1"));
        // A null package name gives null rather than an exception.
        assertNull(manager.getAccountByPackage(null));
    }

    @Test
    public void registerBeforeInitFails() {
        // Without init the manager has no context to compare packages against, so register throws
        // NullPointerException.
        assertThrows(NullPointerException.class,
                () -> AccountManager.getInstance().register("pkg", account("u1", "t1"), null));
    }

    @Test
    public void emptyMapGivesNoAccount() {
        // Both an empty map and a null map produce no account.
        assertNull(UserAccount.fromMap(new HashMap<>()));
        assertNull(UserAccount.fromMap(null));
    }

    @Test
    public void namesComeFromTheAccountRegisteredUnderTheUserId() {
        AccountManager manager = AccountManager.getInstance();
        manager.init(context);
        UserAccount registered = account("u9", "u9");
        registered.setNickName("cached nick");
        registered.setRealName("cached real");
        manager.register(context.getPackageName(), registered, null);

        UserAccount copy = account("u9", "other token");
        copy.setNickName("stale");
        // copy has the same user id, u9, so its getters return the registered account's names and
        // ignore its own nick, stale.
        assertEquals("cached nick", copy.getNickName());
        assertEquals("cached real", copy.getRealName());
        // the registered account itself, whose token equals its id, ends its lookup
        assertEquals("cached real", registered.getRealName());
    }
}
