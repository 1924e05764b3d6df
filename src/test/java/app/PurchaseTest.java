/*
 * Drives the app's billing through Bridge calls against the stub billing client k.b and checks, as
 * text from run(), the calls the engine gets. A SKU must be fetched by prices() before buy() can
 * purchase it (an unfetched one fails with 3), and store() reaches the client so a test can pay or
 * drop the connection.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import engine.EngineCalls;
import java.nio.ByteBuffer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
  static final String P = "com.example.game.";

  @Before
  public void start() throws Throwable {
    // Catalog and owned purchases are static in k.b, so they are emptied before the activity
    // builds its client; products go in after setup.
    k.b.reset();
    Robolectric.buildActivity(MainActivity.class).setup();
    k.b.addProduct(P + "gold", "$0.99");
    k.b.addProduct(P + "gems", "$1.99");
    EngineCalls.clear();
  }

  /** Lets the main looper run, then returns and forgets what the engine received. */
  static String run() {
    // The stub client posts product details and the cancel of an unpaid flow to the main looper,
    // so neither reaches the engine before this.
    shadowOf(Looper.getMainLooper()).idle();
    String calls = EngineCalls.describe();
    EngineCalls.clear();
    return calls;
  }

  static void prices(long id, String... skus) throws Throwable {
    ByteBuffer[] buffers = new ByteBuffer[skus.length];
    for (int i = 0; i < skus.length; i++) {
      buffers[i] = common.Helpers.toBuffer(skus[i]);
    }
    Bridge.call("startUpload", buffers, id);
  }

  static void buy(String sku, long id) throws Throwable {
    Bridge.call("startSession", common.Helpers.toBuffer(sku), id);
  }

  static k.b store() {
    return MainActivity.instance.purchaseManager.billingClient;
  }

  @Test
  public void pricesInOrderOrNullForAnUnknownSku() throws Throwable {
    // Prices follow the request order, not the catalog's: gems was added second but comes first;
    // one unknown SKU makes the whole answer null.
    prices(5, "gems", "gold");
    assertEquals("a14(5, [\"$1.99\", \"$0.99\"])\n", run());
    prices(6, "gold", "silver");
    assertEquals("a14(6, null)\n", run());
  }

  @Test
  public void buyUnpaidPaidAndWhilePending() throws Throwable {
    prices(5, "gold", "gems");
    run();
    buy("gold", 7);
    assertEquals("a16(7, 2)\n", run()); // the user left the flow unpaid
    buy("gems", 8);
    store().pay();
    buy("gold", 9);
    buy("gems", 10); // 9 is still pending
    // A paid purchase is handed on as a17 before its session ends with 1, unlike the unpaid one
    // above, which ended with 2.
    assertEquals("a17(\"" + P + "gems\")\na16(8, 1)\na16(9, 3)\n", run());
  }

  @Test
  public void buyingAnUnfetchedSkuFails() throws Throwable {
    buy("gold", 7);
    assertEquals("a16(7, 3)\n", run());
  }

  @Test
  public void restoreHandsOnAcknowledgedPurchasesNotInState4() throws Throwable {
    k.b.addOwned("{\"productIds\":[\"a\",\"b\"],\"purchaseState\":0,\"acknowledged\":true}");
    k.b.addOwned("{\"productIds\":[\"c\"],\"purchaseState\":4,\"acknowledged\":true}");
    k.b.addOwned("{\"productIds\":[\"d\"],\"purchaseState\":0,\"acknowledged\":false}");
    k.b.addOwned("{\"productIds\":[\"e\"]}");
    Bridge.call("cancelSession", 3L);
    // Only a, b and e are handed on: c is in state 4 and d is unacknowledged, while e, lacking
    // both fields, passes; the session then ends with 1.
    assertEquals("a17(\"a\")\na17(\"b\")\na17(\"e\")\na16(3, 1)\n", run());
  }

  @Test
  public void takeSessionIdOnceDropsTheFetch() throws Throwable {
    prices(5, "gold");
    assertEquals(5L, Bridge.call("takeSessionId"));
    assertEquals(0L, Bridge.call("takeSessionId"));
    assertEquals("", run());
  }

  @Test
  public void lostConnectionFailsThePendingPurchase() throws Throwable {
    prices(5, "gold");
    run();
    buy("gold", 7);
    // disconnect() clears the launched flow, so its posted cancel does nothing and the 3 comes
    // from the lost connection.
    store().disconnect();
    assertEquals("a16(7, 3)\n", run());
  }
}
