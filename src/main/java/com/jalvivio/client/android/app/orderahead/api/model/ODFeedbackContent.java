/*
 * Carries one feedback section's name, numeric rating and free-text comments, and can be passed
 * through Java serialization. The fields are package-private, so code in the same package can use
 * them without the accessors; the rating starts at 0.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

public class ODFeedbackContent implements Serializable {
    String sectionName;
    long ratingValue;
    String additionalComments;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public long getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(long ratingValue) {
        this.ratingValue = ratingValue;
    }

    public String getAdditionalComments() {
        return additionalComments;
    }

    public void setAdditionalComments(String additionalComments) {
        this.additionalComments = additionalComments;
    }
}
