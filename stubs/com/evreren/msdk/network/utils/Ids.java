/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.network.utils;

import java.util.UUID;

public final class Ids {
    public interface Generator {
        UUID generate();
    }

    public static final Generator GENERATOR = UUID::randomUUID;

    private Ids() {
    }
}
