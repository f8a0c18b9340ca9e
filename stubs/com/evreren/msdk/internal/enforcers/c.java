/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. It collects the
 * activities the SDK builds in memory instead of sending them to the vendor's collector.
 */
package com.evreren.msdk.internal.enforcers;

import com.evreren.msdk.PXResponse;
import com.evreren.msdk.a.f;

public class c implements PXResponse {
    private final f response;

    public c(f response) {
        this.response = response;
    }

    @Override
    public EnforcementType enforcement() {
        return EnforcementType.BLOCK;
    }
}
