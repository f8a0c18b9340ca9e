/*
 * Value stored per MultiThirdPartyKey in MultiThirdPartApiDataHandler: the call's status and an
 * optional Bundle, null when registered through the credentials-based put.
 */
package com.jalvivio.client.android.app.common;

import android.os.Bundle;

public class MultiThirdPartyValues {
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    private MultiThirdPartApiStatus multiThirdPartApiStatus;

    public MultiThirdPartApiStatus getMultiThirdPartApiStatus() {
        return multiThirdPartApiStatus;
    }

    public void setMultiThirdPartApiStatus(MultiThirdPartApiStatus multiThirdPartApiStatus) {
        this.multiThirdPartApiStatus = multiThirdPartApiStatus;
    }
}
