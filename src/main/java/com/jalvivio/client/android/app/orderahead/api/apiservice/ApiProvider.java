/*
 * Holds which ordering backend is active as three public static flags; setApiCurrentProvider sets
 * each flag to whether it matches the given Provider, and the getters read them back or map them
 * to a Provider value.
 */
package com.jalvivio.client.android.app.orderahead.api.apiservice;

public class ApiProvider {

    private static ApiProvider apiProvider;
    public static boolean isOlOEnabled = false;
    public static boolean isMMEnabled = false;
    public static boolean isOpenDining = false;

    public static ApiProvider getInstance() {
        if (apiProvider == null) {
            apiProvider = new ApiProvider();
        }
        return apiProvider;
    }

    public static void setApiCurrentProvider(Provider currentProvider) {
        isOlOEnabled = currentProvider == Provider.OlO;
        isMMEnabled = currentProvider == Provider.MM;
        isOpenDining = currentProvider == Provider.OPENDINING;
    }

    /**
     * MM is checked first, then OPENDINING; when no flag is set, as before any call to
     * setApiCurrentProvider, OlO is returned even though isOlOEnabled is false.
     */
    public static Provider getApiCurrentProvider() {
        if (isMMEnabled) {
            return Provider.MM;
        } else if(isOpenDining) {
            return Provider.OPENDINING;
        } else {
            return Provider.OlO;
        }
    }

    public static boolean isMMProvider() {
        return isMMEnabled;
    }

    public static boolean isOLOProvider() {
        return isOlOEnabled;
    }

    public static boolean isOpenDiningProvider() {
        return isOpenDining;
    }

    public enum Provider {
        OlO,
        MM,
        OPENDINING
    }
}
