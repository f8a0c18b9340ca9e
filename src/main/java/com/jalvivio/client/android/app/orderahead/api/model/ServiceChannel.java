/*
 * Models a three-level hierarchy returned for a service channel: each channel has an id, a name
 * and a list of DistributionTypes, and each distribution type has an id, two name strings and its
 * own list of OrderGuides. The nested classes are static, so they can be created and filled on
 * their own and then attached through the list setters. Every level implements Serializable, so
 * the whole tree can go through Java serialization, as long as the List objects stored in it are
 * also of a serializable implementation.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

public class ServiceChannel implements Serializable {

    String serviceChannelId;
    String serviceChannelName;

    /**
     * Stays null until setDistributionTypes is called, and the setter stores the given list
     * reference without copying it.
     */
    List<DistributionTypes> distributionTypes;

    public String getServiceChannelId() {
        return serviceChannelId;
    }

    public void setServiceChannelId(String serviceChannelId) {
        this.serviceChannelId = serviceChannelId;
    }

    public String getServiceChannelName() {
        return serviceChannelName;
    }

    public void setServiceChannelName(String serviceChannelName) {
        this.serviceChannelName = serviceChannelName;
    }

    public List<DistributionTypes> getDistributionTypes() {
        return distributionTypes;
    }

    public void setDistributionTypes(List<DistributionTypes> distributionTypes) {
        this.distributionTypes = distributionTypes;
    }

    /**
     * This nested class implements Serializable, so a ServiceChannel with a non-null
     * distributionTypes list can be serialized.
     */
    public static class DistributionTypes implements Serializable {

        String distributionTypeId;
        String distributionTypeName;
        /**
         * A separate field with its own getter and setter; nothing here keeps it in step with
         * distributionTypeName.
         */
        String distributionTypeNameAgain;

        public String getDistributionTypeId() {
            return distributionTypeId;
        }

        public void setDistributionTypeId(String distributionTypeId) {
            this.distributionTypeId = distributionTypeId;
        }

        public String getDistributionTypeName() {
            return distributionTypeName;
        }

        public void setDistributionTypeName(String distributionTypeName) {
            this.distributionTypeName = distributionTypeName;
        }

        public String getDistributionTypeNameAgain() {
            return distributionTypeNameAgain;
        }

        public void setDistributionTypeNameAgain(String distributionTypeNameAgain) {
            this.distributionTypeNameAgain = distributionTypeNameAgain;
        }

        /**
         * Declared after the accessors, but it is an ordinary instance field like the others and
         * is null until it is set.
         */
        List<OrderGuides> orderGuides;

        public List<OrderGuides> getOrderGuides() {
            return orderGuides;
        }

        public void setOrderGuides(List<OrderGuides> orderGuides) {
            this.orderGuides = orderGuides;
        }


    }

    /**
     * OrderGuides is Serializable as well. The effective date is kept as the raw string, with
     * no parsing applied.
     */
    public static class OrderGuides implements Serializable {

        String orderGuideId;
        String orderGuideName;
        String effectiveDate;

        public String getOrderGuideId() {
            return orderGuideId;
        }

        public void setOrderGuideId(String orderGuideId) {
            this.orderGuideId = orderGuideId;
        }

        public String getOrderGuideName() {
            return orderGuideName;
        }

        public void setOrderGuideName(String orderGuideName) {
            this.orderGuideName = orderGuideName;
        }

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }
    }

}
