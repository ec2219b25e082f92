/*
 * Checks the application's Pro status. It starts unpurchased, a confirmed upgrade under
 * Robolectric ends in the failure callback, and a purchase recorded through the test hook makes it
 * Pro. The recorded purchase is cleared after each test by the base class.
 */
package com.ralvalin.trimetgo.trimet_go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralvalin.trimetgo.trimet_go.util.AppConfig;
import com.ralvalin.trimetgo.trimet_go.util.billing.BillingHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TriMetGoApplicationTest extends AppTestBase {

    @Test
    public void startsFromManifestWithoutPro() throws Exception {
        TriMetGoApplication app = (TriMetGoApplication) RuntimeEnvironment.getApplication();
        assertFalse(app.isProPurchased());
    }

    @Test
    public void upgradeDialogEndsInFailure() throws Exception {
        TriMetGoApplication app = (TriMetGoApplication) RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CountDownLatch failed = new CountDownLatch(1);
        final CountDownLatch succeeded = new CountDownLatch(1);
        // Method references to countDown serve as the success and failure callbacks, so each latch
        // shows whether its callback ran.
        app.startProUpgrade(activity, succeeded::countDown, failed::countDown);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the offer dialog starts the billing flow. Idling the looper then delivers its
        // failure on the main thread.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();

        assertTrue(failed.await(5, TimeUnit.SECONDS));
        // A zero timeout checks the success latch right now, since the failure has already been
        // seen.
        assertFalse(succeeded.await(0, TimeUnit.SECONDS));
        assertFalse(app.isProPurchased());
    }

    @Test
    public void recordedPurchaseMakesPro() throws Exception {
        // Nothing else in this test touches billing, so the Pro flag can only come from this
        // recorded SKU.
        BillingHelper.recordPurchaseForTest(AppConfig.PRO_SKU);
        assertTrue(((TriMetGoApplication) RuntimeEnvironment.getApplication()).isProPurchased());
    }
}
