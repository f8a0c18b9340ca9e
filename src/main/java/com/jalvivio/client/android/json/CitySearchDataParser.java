/*
 * Turns a geocoding response string into a GeoCodingCitySearchStatus holding the first result's
 * coordinates. Non-"OK" statuses become "ZERO_RESULTS" with a null location. Parse errors are
 * printed and swallowed, so a non-null object is returned.
 */
package com.jalvivio.client.android.json;

import android.content.Context;
import android.location.Location;

import com.jalvivio.client.android.api.GeoCodingCitySearchStatus;

import org.json.JSONArray;
import org.json.JSONObject;

public class CitySearchDataParser {

	private Context context;

	public CitySearchDataParser(final Context context) {
		this.context = context;
	}

	public GeoCodingCitySearchStatus getCityLocation(String data) {
		GeoCodingCitySearchStatus geoCodingLocationCitySearchStatus = new GeoCodingCitySearchStatus();
		// A single Location is filled in the loop, which stops after the first result, so it holds
		// the first result's coordinates.
		Location cityLocation = new Location("");
		try {
			// Tranform the string into a json object
			final JSONObject json = new JSONObject(data);
			final String status = json.getString("status");
			// The comparison is case-sensitive, and every non-"OK" status collapses to
			// "ZERO_RESULTS", so the response's actual status is not kept.
			if (status.equals("OK")) {
				final JSONArray results = json.getJSONArray("results");
				if (results != null) {
					// With "OK" but an empty results array the loop never runs, and neither status
					// nor location is set.
					for (int j = 0; j < results.length(); j++) {
						final JSONObject jsonObj = results.getJSONObject(j);
						final JSONObject locationJson = jsonObj.getJSONObject("geometry").getJSONObject("location");
						final String latitude = locationJson.getString("lat");
						final String longitude = locationJson.getString("lng");
						// Setting latitde and longitude value
						cityLocation.setLatitude(Double.parseDouble(latitude));
						cityLocation.setLongitude(Double.parseDouble(longitude));
						geoCodingLocationCitySearchStatus.setCityLocation(cityLocation);
						geoCodingLocationCitySearchStatus.setCitySearchStatus(status);
						break;
					}
				} else {
					geoCodingLocationCitySearchStatus.setCitySearchStatus("ZERO_RESULTS");
					geoCodingLocationCitySearchStatus.setCityLocation(null);
				}
			} else {
				geoCodingLocationCitySearchStatus.setCitySearchStatus("ZERO_RESULTS");
				geoCodingLocationCitySearchStatus.setCityLocation(null);
			}
		} catch (final Exception e) {
			// Missing keys, or a lat that Double.parseDouble rejects, end here, keeping only the
			// fields set before the failure.
			e.printStackTrace();
		}
		return geoCodingLocationCitySearchStatus;
	}
}
