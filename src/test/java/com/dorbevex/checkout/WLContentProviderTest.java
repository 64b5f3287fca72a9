/*
 * Checks that starting the library's content provider registers the library unless the host app's
 * meta-data switches it off. The provider is started through the content resolver, as a real app
 * start would do. Before each test the static registration flag is reset, because it outlives a
 * single test and would otherwise carry one test's outcome into the next.
 */
package com.dorbevex.checkout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WLContentProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetRegistration() {
        WLCheckoutActivity.shareRegistered = false;
    }

    /** Android creates the provider from the manifest on first access to its authority. */
    private void startProvider() {
        app.getContentResolver().acquireContentProviderClient("com.dorbevex.checkout.wlcontentprovider").close();
    }

    @Test
    public void providerInitialisesLibraryAtStart() {
        startProvider();
        assertTrue(WLCheckoutActivity.Companion.isWLShareRegistered());
    }

    @Test
    public void metaDataFalseLeavesLibraryUninitialised() {
        Bundle metaData = new Bundle();
        metaData.putBoolean("com.dorbevex.checkout.WLCheckoutEnabled", false);
        // Edits Robolectric's record of the installed package, which is where isWLCheckoutEnabled
        // finds metaData. This has to happen before startProvider.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        startProvider();
        // If registration still happened, the false switch was ignored.
        assertFalse(WLCheckoutActivity.Companion.isWLShareRegistered());
    }
}
