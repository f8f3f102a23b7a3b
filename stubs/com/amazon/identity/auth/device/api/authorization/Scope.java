// Stand-in for Login with Amazon's Scope (not the real library).
package com.amazon.identity.auth.device.api.authorization;

import org.json.JSONObject;

/** A permission asked for at authorization, with its optional data. */
public final class Scope {

    private final String name;
    private final JSONObject data;

    Scope(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public String toString() {
        return data == null ? name : name + " " + data;
    }
}
