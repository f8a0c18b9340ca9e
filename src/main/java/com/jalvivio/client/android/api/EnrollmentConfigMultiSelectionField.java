package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Represents an object enrollment field configuration for multi selection fields
 */
public class EnrollmentConfigMultiSelectionField extends EnrollmentConfigSelectionField implements Serializable {

    /**
     * A fixed UID like its parent classes; keep it stable for already stored data.
     */
    private static final long serialVersionUID = 1L;

    /*
     * Minimum selection
     */
    private Long minSelect;

    /*
     * Maximum selection
     */
    private Long maxSelect;

    /**
     * Default constructor
     */
    public EnrollmentConfigMultiSelectionField() {
        
    }
    
    /**
     * Instantiate new object from parent's object
     * @param enrollmentConfigSelectionFieldParent
     */
    public EnrollmentConfigMultiSelectionField(EnrollmentConfigSelectionField enrollmentConfigSelectionFieldParent) {
        // Only the parent's data is copied; minSelect and maxSelect stay null and must be set
        // afterward.
        super(enrollmentConfigSelectionFieldParent);
    }

    /**
     * Fetch the minimum selection object
     */
    public Long getMinSelect() {
        return minSelect;
    }

    /**
     * Set the minimum selection object
     */
    public void setMinSelect(Long minSelect) {
        this.minSelect = minSelect;
    }

    /**
     * Fetch the maximum selection
     */
    public Long getMaxSelect() {
        return maxSelect;
    }

    /**
     * Set the maximum selection
     */
    public void setMaxSelect(Long maxSelect) {
        this.maxSelect = maxSelect;
    }
}
