/*
 * Carries an account's fields as top-level parameters, and its parent account as one nested JSON
 * string under "parent".
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.account.UserAccount;

import org.json.JSONObject;

/** Gives the service app the signed-in account again after a reconnect. */
public class RestoreLoginStateCommand extends BaseCommand {

    public void setCommandPrams(UserAccount account) {
        params.putAll(account.toMap());
    }

    public void addParentParam(UserAccount parent) {
        // When called after setCommandPrams, this value wins over any "parent" key in the
        // account's own map.
        params.put("parent", new JSONObject(parent.toMap()).toString());
    }
}
