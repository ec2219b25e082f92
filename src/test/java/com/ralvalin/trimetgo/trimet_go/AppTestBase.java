package com.ralvalin.trimetgo.trimet_go;

import com.parse.ParseTesting;
import com.ralvalin.trimetgo.trimet_go.util.billing.BillingHelper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test on the application that the manifest names, and undoes what outlives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @After
    public void resetStatics() {
        ParseTesting.reset();
        BillingHelper.clearPurchasesForTest();
    }
}
