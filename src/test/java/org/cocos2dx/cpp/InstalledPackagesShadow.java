/*
 * Overrides Robolectric's shadow of the application package manager so getPackageGids first looks
 * the package up with getPackageInfo, letting its NameNotFoundException escape for an unknown
 * name, and otherwise returns an empty gid array.
 */
package org.cocos2dx.cpp;

import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** Robolectric answers getPackageGids for any package; Android throws for one not installed. */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class InstalledPackagesShadow extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
        getPackageInfo(packageName, 0);
        return new int[0];
    }
}
