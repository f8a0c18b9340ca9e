/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. It collects the
 * activities the SDK builds in memory instead of sending them to the vendor's collector.
 */
package com.evreren.msdk;

public interface PXResponse {
    enum EnforcementType { NOT_PX_BLOCK, BLOCK, CHALLENGE }

    EnforcementType enforcement();
}
