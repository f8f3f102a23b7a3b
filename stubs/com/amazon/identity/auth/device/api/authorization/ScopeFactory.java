// Stand-in for Login with Amazon's ScopeFactory (not the real library).
package com.amazon.identity.auth.device.api.authorization;

import org.json.JSONObject;

/** Makes {@link Scope}s. */
public final class ScopeFactory {

    private ScopeFactory() {
    }

    public static Scope scopeNamed(String name, JSONObject data) {
        return new Scope(name, data);
    }
}
