/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.internal.enforcers;

import com.evreren.msdk.PXResponse;
import com.evreren.msdk.a.f;

public class c implements PXResponse {

    public c(f response) {
    }

    @Override
    public EnforcementType enforcement() {
        return EnforcementType.BLOCK;
    }
}
