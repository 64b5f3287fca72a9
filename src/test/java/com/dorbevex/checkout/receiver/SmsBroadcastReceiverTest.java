/*
 * Checks how SmsBroadcastReceiver turns SMS-retrieved broadcasts into listener calls. Before each
 * test, one receiver is registered both for the SMS-retrieved action and for an unrelated action.
 * Its listener collects consent intents in a list and counts missing reports in a field, and the
 * tests assert on those. Every broadcast is followed by idling the main looper, so delivery has
 * finished before anything is checked.
 */
package com.dorbevex.checkout.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsBroadcastReceiverTest {
    private static final String SMS_RETRIEVED = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    private static final String EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> consentIntents = new ArrayList<>();
    private int missing;

    @Before
    public void register() {
        SmsBroadcastReceiver receiver = new SmsBroadcastReceiver();
        receiver.setListener(new SmsBroadcastReceiver.SmsListener() {
            @Override
            public void onConsentIntent(Intent intent) {
                consentIntents.add(intent);
            }

            @Override
            public void onConsentIntentMissing() {
                missing++;
            }
        });
        app.registerReceiver(receiver, new IntentFilter(SMS_RETRIEVED), Context.RECEIVER_EXPORTED);
        // Registering for a second action lets a test prove the receiver itself filters on the
        // action, not just its IntentFilter.
        app.registerReceiver(receiver, new IntentFilter("other.ACTION"), Context.RECEIVER_EXPORTED);
    }

    private void send(Intent broadcast) {
        app.sendBroadcast(broadcast);
        // Without idling, onReceive would not have run yet and both counters would still read
        // zero.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentBroadcastReachesListener() {
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.USER_CONSENT");
        send(new Intent(SMS_RETRIEVED).putExtra(EXTRA_CONSENT_INTENT, consent));

        assertEquals(1, consentIntents.size());
        // The delivered intent is identified by its action, not by object identity.
        assertEquals(consent.getAction(), consentIntents.get(0).getAction());
        assertEquals(0, missing);
    }

    @Test
    public void extrasWithoutConsentIntentReportMissing() {
        // Extras without a consent intent must produce exactly one missing report and no consent
        // call.
        send(new Intent(SMS_RETRIEVED).putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "code 1234"));

        assertEquals(0, consentIntents.size());
        assertEquals(1, missing);
    }

    @Test
    public void otherActionOrNoExtrasReachNeither() {
        // A consent extra on the wrong action is ignored.
        send(new Intent("other.ACTION").putExtra(EXTRA_CONSENT_INTENT, new Intent()));
        // The right action with no extras at all reaches neither callback.
        send(new Intent(SMS_RETRIEVED));

        assertEquals(0, consentIntents.size());
        assertEquals(0, missing);
    }
}
