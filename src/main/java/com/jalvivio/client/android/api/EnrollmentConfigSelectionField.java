package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * Represents an object enrollment field configuration for single selection and multi selection fields
 */
public class EnrollmentConfigSelectionField extends EnrollmentConfigField implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Values object
     */
    private EnrollmentConfigSelectionFieldValues[] values;

    /**
     * Default constructor
     */
    public EnrollmentConfigSelectionField() {
        
    }
    
    /**
     * Instantiate a new object from the parent's object
     * @param enrollmentConfigFieldParent
     */
    public EnrollmentConfigSelectionField(EnrollmentConfigField enrollmentConfigFieldParent) {
        super(enrollmentConfigFieldParent);
        // Values are copied only when the source is itself a selection field; otherwise they stay
        // null.
        if (enrollmentConfigFieldParent instanceof EnrollmentConfigSelectionField)
            setValues(((EnrollmentConfigSelectionField) enrollmentConfigFieldParent).getValues());
    }
    
    /**
     * Fetch the values object
     */
    public EnrollmentConfigSelectionFieldValues[] getValues() {
        return values;
    }

    /**
     * Set the values object
     */
    public void setValues(EnrollmentConfigSelectionFieldValues[] values) {
        this.values = values;
    }
}
