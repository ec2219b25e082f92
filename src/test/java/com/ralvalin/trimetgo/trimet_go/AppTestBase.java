/*
 * Base for the Robolectric tests. After every test it resets the Parse and billing statics, so
 * that a purchase or Parse set-up from one test never leaks into the next. It also gives
 * subclasses a helper that places the emulated device at a given position.
 */
package com.ralvalin.trimetgo.trimet_go;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.parse.ParseTesting;
import com.ralvalin.trimetgo.trimet_go.util.billing.BillingHelper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test on the application that the manifest names, and undoes what outlives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Turns GPS on and gives the device a fix there. */
    protected static void deviceLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Without an enabled GPS provider, code that asks for the last known or updated location
        // would receive nothing, even after a simulated fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Stamping the fix with the current time makes it look fresh to code that ignores stale
        // locations.
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }

    @After
    public void resetStatics() {
        ParseTesting.reset();
        BillingHelper.clearPurchasesForTest();
    }
}
