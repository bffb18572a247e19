// Stand-in for the cocos2d-x engine's helper (not served here): only the device's language.
package org.cocos2dx.lib;

import java.util.Locale;

public class Cocos2dxHelper {
    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
