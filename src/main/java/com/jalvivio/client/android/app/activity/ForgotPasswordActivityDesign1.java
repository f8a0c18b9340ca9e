package com.jalvivio.client.android.app.activity;

/**
 * The forgot-password screen that design 1 opens: the password reset of ResetPassword, taking
 * the same "username" and "cardnumber" extras.
 */
public class ForgotPasswordActivityDesign1 extends ResetPassword {
}
