/*
 * Saves and reads the user's vehicle make, color, model and a curbside-flow flag in a private
 * SharedPreferences file reached through one static instance. The first getInstance call opens the
 * file from its activity; later calls return that instance and ignore their argument. Getters fall
 * back to an empty string or false when nothing is stored, and clearData removes only the three
 * vehicle values, leaving the curbside flag in place.
 */
package com.jalvivio.client.android.app.orderahead.custommanagers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class VehicleManagerOD {
    private static VehicleManagerOD vehicleManagerOD;
    private static final String vechicleDetailsOD = "vechicleDetailsOD";
    private SharedPreferences sharedPreferences = null;
    private static final String vMakePref = "vMakePref";
    private static final String vColorPref = "vColorPref";
    private static final String vModelPref = "vModelPref";
    private static final String isCurbsideFlow = "isCurbsideFlow";

    private VehicleManagerOD(Activity activity) {
        sharedPreferences = activity.getSharedPreferences(vechicleDetailsOD, Context.MODE_PRIVATE);
    }



    /**
     * The instance keeps only the SharedPreferences obtained from this activity, not the activity
     * itself.
     */
    public static VehicleManagerOD getInstance(Activity activity) {
        if (vehicleManagerOD == null) {
            vehicleManagerOD = new VehicleManagerOD(activity);

        }
        return vehicleManagerOD;
    }


    /**
     * Use this method to save the vehicle make, color and model
     *
     * @param vMake
     */
    public void setVehicleData(String vMake, String vColor, String vModel) {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // All three values go into one editor so they are written together; a null argument
            // removes that key, so its getter then returns an empty string.
            editor.putString(vMakePref, vMake);
            editor.putString(vColorPref, vColor);
            editor.putString(vModelPref, vModel);
            editor.apply();
            editor.commit();
        }

    }



    public void setIsCurbside(boolean bool)
    {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(isCurbsideFlow, bool);
            editor.apply();
            editor.commit();
        }
    }

    public String getVmake() {
        String vMake = "";
        if (sharedPreferences != null) {
            vMake = sharedPreferences.getString(vMakePref, "");
        }
        return vMake;
    }

    public String getVmodel() {

        String vModel = "";
        if (sharedPreferences != null) {

            vModel = sharedPreferences.getString(vModelPref, "");
        }
        return vModel;
    }

    public String getVcolor()
    {
        String vColor = "";
        if (sharedPreferences != null) {

            vColor = sharedPreferences.getString(vColorPref, "");
        }
        return vColor;
    }

    /**
     * Returns false both when the flag was saved as false and when it was never set.
     */
    public boolean isCurbside()
    {
        boolean isCurbside = false;
        if (sharedPreferences != null) {

            isCurbside = sharedPreferences.getBoolean(isCurbsideFlow, false);
        }
        return isCurbside;
    }

    public void clearData()
    {
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(vMakePref);
            editor.remove(vColorPref);
            editor.remove(vModelPref);
            editor.apply();
            editor.commit();
        }

    }




}
