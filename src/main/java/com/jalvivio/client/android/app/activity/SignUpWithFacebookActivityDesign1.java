package com.jalvivio.client.android.app.activity;

/**
 * Design 1 sign-up for a Facebook account: the SignUpActivityDesign1 form, opened with the
 * "ISFB" extra so that the form leaves out the password fields.
 */
public class SignUpWithFacebookActivityDesign1 extends SignUpActivityDesign1 {
}
