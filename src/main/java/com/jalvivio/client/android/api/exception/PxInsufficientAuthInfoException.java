/*
 * Checked exception that carries the list of AuthenticationMethod values passed in, so the catcher
 * can choose one of them.
 */
package com.jalvivio.client.android.api.exception;

import com.jalvivio.client.android.api.AuthenticationMethod;

import java.util.List;

public class PxInsufficientAuthInfoException extends Exception {
    private static final long serialVersionUID = -2842917713469894057L;
    private List<AuthenticationMethod> authenticationMethods;

    public PxInsufficientAuthInfoException(List<AuthenticationMethod> authenticationMethods) {

        // No message is set. The list reference is stored as given, so later changes to it by the
        // caller show through the getter.
        super();
        this.authenticationMethods = authenticationMethods;
    }

    public List<AuthenticationMethod> getAuthenticationMethods() {
        return authenticationMethods;
    }
}
