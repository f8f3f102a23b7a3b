// Stand-in for Login with Amazon's AuthorizeRequest (not the real library).
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.List;

/** What an authorization asks for, and the request context whose listeners get the outcome. */
public final class AuthorizeRequest {

    /** What the authorization should return. */
    public enum GrantType {
        ACCESS_TOKEN,
        AUTHORIZATION_CODE
    }

    private final RequestContext requestContext;
    private final List<Scope> scopes;
    private final GrantType grantType;
    private final boolean returnUserData;

    AuthorizeRequest(Builder builder) {
        this.requestContext = builder.requestContext;
        this.scopes = new ArrayList<>(builder.scopes);
        this.grantType = builder.grantType;
        this.returnUserData = builder.returnUserData;
    }

    RequestContext getRequestContext() {
        return requestContext;
    }

    /** Builds an {@link AuthorizeRequest}. */
    public static final class Builder {

        private final RequestContext requestContext;
        private final List<Scope> scopes = new ArrayList<>();
        private GrantType grantType = GrantType.ACCESS_TOKEN;
        private boolean returnUserData = true;

        public Builder(RequestContext requestContext) {
            this.requestContext = requestContext;
        }

        /** Adds a scope to ask for. */
        public Builder addScopes(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder forGrantType(GrantType grantType) {
            this.grantType = grantType;
            return this;
        }

        /** Sets whether the user's profile data should be returned too. */
        public Builder shouldReturnUserData(boolean returnUserData) {
            this.returnUserData = returnUserData;
            return this;
        }

        /** Builds the request; at least one scope is required. */
        public AuthorizeRequest build() {
            if (scopes.isEmpty()) {
                throw new IllegalArgumentException("No scopes provided in authorize request");
            }
            return new AuthorizeRequest(this);
        }
    }
}
