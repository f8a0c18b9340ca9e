package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Represents a single object representing enrollment fields configuration by service
 */
public class EnrollmentConfig implements Serializable {

    /**
     * A fixed UID of 1; changing the class incompatibly without changing it produces errors when
     * old data is read.
     */
    private static final long serialVersionUID = 1L;

    public boolean isReverseEnrollEnabled() {
        return isReverseEnrollEnabled;
    }

    public void setReverseEnrollEnabled(boolean isReverseEnrollEnabled) {
        this.isReverseEnrollEnabled = isReverseEnrollEnabled;
    }

    /**
     * A public field with its own accessors, so it can be changed directly, bypassing
     * setReverseEnrollEnabled.
     */
    public boolean isReverseEnrollEnabled;

    /*
     * enrollment field configuration objects
     */
    private EnrollmentConfigField[] config;

    /**
     * Fetch the enrollment fields configuration
     */
    public EnrollmentConfigField[] getConfig() {
        return config;
    }

    /**
     * Set the enrollment fields configuration
     */
    public void setConfig(EnrollmentConfigField[] config) {
        this.config = config;
    }
}
