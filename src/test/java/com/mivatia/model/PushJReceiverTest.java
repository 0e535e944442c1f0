/*
 * Sends the broadcast the JPush SDK uses when a notification is opened, with the app's package as
 * category and the push's extras JSON, and checks the screen the manifest's PushJReceiver starts.
 * The push names type "system" and id "77", which must reach SystemMessageDetailsActivity as its
 * message_id.
 */
package com.mivatia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivatia.model.personinfo.activity.SystemMessageDetailsActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PushJReceiver as the manifest declares it: a notification-opened broadcast carrying the push's
 * extras JSON opens the screen its push_type names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJReceiverTest {

    @Test
    public void anOpenedSystemNotificationOpensThatMessage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.addCategory(app.getPackageName());
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":\"system\",\"system_id\":\"77\"}");

        // Idling the main looper delivers the broadcast; the start is recorded on the application.
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SystemMessageDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("77", started.getStringExtra("message_id"));
    }
}
