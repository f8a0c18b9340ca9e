/*
 * Holds the app's custom permission name as a string constant, nested under a permission class.
 */
package com.jalvivio.client.android.app.eatpdq;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE = "com.jalvivio.client.android.app.eatpdq.permission.C2D_MESSAGE";

        public permission()
        {
        }
    }


    public Manifest()
    {
    }
}
