package com.jalvivio.client.android.app.common;

/**
 * Purpose: Interface for an update survey button
 */
public interface OnUpdateSurveyContinueButtonUIListener {
    /**
     * Passes whether the survey continue button should be on.
     */
    void onUpdateButton(boolean state);
}
