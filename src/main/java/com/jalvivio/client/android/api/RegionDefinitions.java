/*
 * Serializable bean that carries a list of geo regions and a region event access token, both
 * stored by reference. Serializing it also writes the list, so the list and every GeoRegions entry
 * in it must be serializable.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;
import java.util.List;

public class RegionDefinitions implements Serializable {
    private static final long serialVersionUID = -3589411375675206992L;
    
    private List<GeoRegions> geoRegions;
    
    private String regionEventAccessToken;

    public List<GeoRegions> getGeoRegions() {
        return geoRegions;
    }

    public void setGeoRegions(List<GeoRegions> geoRegions) {
        this.geoRegions = geoRegions;
    }

    public String getRegionEventAccessToken() {
        return regionEventAccessToken;
    }

    public void setRegionEventAccessToken(String regionEventAccessToken) {
        this.regionEventAccessToken = regionEventAccessToken;
    }

}
