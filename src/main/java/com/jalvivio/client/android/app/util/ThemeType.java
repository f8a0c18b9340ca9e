/*
 * Names the theme variants, with Other as the remaining case.
 */
package com.jalvivio.client.android.app.util;

public enum ThemeType {

    ThemeOneEnhancement, ThemeOneEnhancementWithZipLine, ThemeOneWithZipLine,
    ThemeOne, ThemeOneWithSignInRefresh,
    Other
}
