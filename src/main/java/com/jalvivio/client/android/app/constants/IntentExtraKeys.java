/*
 * Holds string constants used as keys, most of them plain lowercase names. The private constructor
 * blocks instances, so the values are reached only through the class. One key is built when the
 * class loads, from the package of this class, so moving the class to another package changes that
 * key's value.
 */
package com.jalvivio.client.android.app.constants;

public class IntentExtraKeys {

	/**
	 * Resolved once at class initialization and used only as the prefix for PXCONTEXT_EXTRA, which
	 * becomes this package name followed by .pxAPI.
	 */
	private static final String PACKAGE = IntentExtraKeys.class.getPackage()
			.getName();

	private IntentExtraKeys() {
	}

	public static final String SIGN_IN = "sign_in";
	public static final String SCREEN_HEIGHT = "screen_height";
	public static final String SCREEN_WIDTH = "screen_width";
	public static final String STORE = "store";
	public static final String USERNAME = "username";
	public static final String LAST_LOCATION_LAT = "last_location_lat";
	public static final String LAST_LOCATION_LONG = "last_location_long";
	public static final String MONTH_FORMAT = "MMM";
	public static final String YEAR_FORMAT = "yyyy";
	public static final String FROM_PUSH_NOTIFICATION = "from_push_notification";
	public static final String CARDNUMBER = "cardnumber";
	public static final String MULTI_THIRED_PARY_SSO_API_POSITION_ARG = "MultiThiredParySsoApiPositionArg";

	/* Statics */
	public static final String PXCONTEXT_EXTRA = PACKAGE + ".pxAPI";

}
