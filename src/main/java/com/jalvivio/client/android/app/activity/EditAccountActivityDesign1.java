package com.jalvivio.client.android.app.activity;

/**
 * The account editing screen that design 1 opens: the form of EditAccount.
 */
public class EditAccountActivityDesign1 extends EditAccount {
}
