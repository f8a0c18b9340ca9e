/*
 * Static display helpers that read the default display through the Activity's WindowManager, so
 * each context passed in must be an Activity or the cast throws ClassCastException. They report
 * the display size in pixels, a portrait-or-landscape orientation derived from that size, and
 * whether the screen is in the large size bucket at one of a fixed set of densities.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

public class Utilz {
	/**
	 * Returns the size of the default display in pixels
	 * */
	public static Point getMeasurementDetail(Context context){
		 Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		 Point size = new Point();     
		display.getSize(size); 
		
		return size;
	}
	
	 /**
	  * Orientation comes from the pixel size alone. Width smaller than height is portrait, and
	  * anything else is landscape, including a square display; for example, 1080 x 1920 gives
	  * portrait.
	  */
	 public static int getOrientation(Context context) {
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int orientation = 0;
        Point point = new Point();
        display.getSize(point);
        if(point.x < point.y){
        	orientation = Configuration.ORIENTATION_PORTRAIT;
        }else{
        	orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            switch(rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                              break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                              break;
            }
       }
       return orientation;
	}
	 
	 
	 /**
	  * Returns true only when the screen size bucket is large or bigger and densityDpi equals one
	  * of the listed constants. Any other density, such as 420 dpi, or a normal or small screen,
	  * returns false.
	  */
	 public static boolean isTableDevice(Context activityContext) {
		 boolean tableletReturns = false;
		 //Device configuration
		final Configuration config = activityContext.getResources().getConfiguration();

		//Metrics
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((Activity)activityContext).getWindowManager().getDefaultDisplay();
		boolean large = false;
		// Masking screenLayout keeps only the size bucket, and comparing with >= LARGE accepts
		// both large and xlarge.
		large = ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
		>= Configuration.SCREENLAYOUT_SIZE_LARGE);
		// The metrics are filled in here, before densityDpi is read below.
		display.getMetrics(metrics);

		if(large)
		{
			if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT)
			{
				// MDPI=160
				tableletReturns = true;
			}
			else if(metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
			{
				// MDPI=160
				tableletReturns = true;
			}
			
			else if(metrics.densityDpi == DisplayMetrics.DENSITY_TV)
			{
				// MDPI=213
				tableletReturns = true;
			}
			
			 else if(metrics.densityDpi == DisplayMetrics.DENSITY_HIGH)
			{
				// HDPI=240
				tableletReturns = true;
			}
			
			else if(metrics.densityDpi == DisplayMetrics.DENSITY_280)
			{
				// EHDPI=280
				tableletReturns = true;
			}
			
			else if(metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
			{
				// XHDPI=320
				tableletReturns = true;
			}
			
			else if(metrics.densityDpi == DisplayMetrics.DENSITY_400)
			{
				// EXHDPI=400
				tableletReturns = true;
			}
			
			else if(metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH)

			{
				// XXHDPI=480
				tableletReturns = true;
			}
			 
			else if(metrics.densityDpi == DisplayMetrics.DENSITY_560)
			{
				// EXXHDPI=560
				tableletReturns = true;
			}

			else if(metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH)
			{
				// XXXHDPI=640
				tableletReturns = true;
			}
			
			else
			{
				tableletReturns = false;
			}
		}
		 
		 return tableletReturns;
	 }
	 
}
