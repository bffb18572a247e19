/*
 * Checks AppActivity's local notifications and CommonModule's runtime permission requests on a
 * launched activity. The push test schedules alarms, fires one through Robolectric's alarm shadow
 * and reads the notification that results. The permission tests call the two check methods with
 * nothing granted, with a rationale due or, for phone state, with everything granted, then follow
 * any alert to the permission request or settings screen it starts. Each test idles the main
 * looper after a call before asserting, so work posted there has run.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

public class PushAndPermissionsTest extends LaunchedAppTest {

    /**
     * The exact order checkPermissionReadPhoneState requests, since assertArrayEquals compares
     * position by position.
     */
    private static final String[] PHONE_AND_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void localPushFiresIntoANotification() {
        launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        long before = System.currentTimeMillis();
        activity.addLocalPush("Your sword is ready", 60, 3);
        activity.addLocalPush("Your sword is ready", 90, 3);
        activity.addLocalPush("Come back", 30, 4);
        // Three pushes with two ids leave two alarms, so a repeated id replaces its earlier alarm
        // instead of adding one.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Index 1 is expected to be the 90-second id-3 alarm, the one that replaced the 60-second
        // push.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(1);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger is bracketed by clock reads around scheduling: a 90-second delay adds 90,000
        // ms to a start time that lies between before and now.
        assertTrue(alarm.getTriggerAtMs() >= before + 90_000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 90_000);
        // fireAlarm sends the alarm's PendingIntent, and idle runs what that delivery posts before
        // the notification is read.
        alarms.fireAlarm(alarm);
        idle();
        StatusBarNotification shown = notifications.getActiveNotifications()[0];
        // The notification id is the push id passed to addLocalPush; the title is fixed while the
        // text is the push message.
        assertEquals(3, shown.getId());
        assertEquals("Your sword is ready", shown.getNotification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Game", shown.getNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AppActivity.class.getName(), shadowOf(shown.getNotification().contentIntent).getSavedIntent().getComponent().getClassName());

        activity.removeNotification();
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void phoneStatePermissionsAreRequestedWhenMissing() {
        launch();
        module().checkPermissionReadPhoneState();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With nothing granted and no rationale due, all three permissions are requested at once.
        assertArrayEquals(PHONE_AND_STORAGE, request.requestedPermissions);
        assertEquals(CommonModule.REQUEST_PERMISSION, request.requestCode);
    }

    @Test
    public void phoneStateRationaleAlertRequestsOnOk() {
        launch();
        // A rationale due for READ_PHONE_STATE makes the module show an alert first and request
        // nothing until its neutral button is clicked.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        module().checkPermissionReadPhoneState();
        idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertArrayEquals(PHONE_AND_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void nothingIsRequestedWhenAllAreGranted() {
        launch();
        shadowOf(activity.getApplication()).grantPermissions(PHONE_AND_STORAGE);
        module().checkPermissionReadPhoneState();
        idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedAccountsPermissionOffersTheAppSettings() {
        launch();
        module().checkPermissionGetAccounts();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS}, request.requestedPermissions);
        // Without a rationale, GET_ACCOUNTS goes out with REQUEST_PERMISSION_ALWAYS_NO, the code
        // whose denial leads to the settings alert.
        assertEquals(CommonModule.REQUEST_PERMISSION_ALWAYS_NO, request.requestCode);

        activity.onRequestPermissionsResult(CommonModule.REQUEST_PERMISSION_ALWAYS_NO, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("Require address book access"));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // 10006 is the request code the settings screen is started with; other started activities
        // are dropped.
        Intent settings = startedForResult(10006).get(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.developersister.BlackSmith", settings.getDataString());
    }

    @Test
    public void accountsRationaleAlertRequestsOnOk() {
        launch();
        // After the rationale alert, GET_ACCOUNTS is requested with the plain REQUEST_PERMISSION
        // code instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS, true);
        module().checkPermissionGetAccounts();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS}, request.requestedPermissions);
        assertEquals(CommonModule.REQUEST_PERMISSION, request.requestCode);
    }
}
