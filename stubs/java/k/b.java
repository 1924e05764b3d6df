// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package k;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.PurchaseListenerAdapter;
import app.PurchaseTask;
import app.StoreTask;
import billing.SetupListener;

/**
 * The billing client. It answers unpaid: the store's catalog and the user's purchases start
 * empty, and only a test's own calls (addProduct, addOwned, pay) fill them.
 */
public final class b {
  private static final ArrayList<g_2> catalog = new ArrayList<>();
  private static final ArrayList<Purchase> owned = new ArrayList<>();

  private final PurchaseListenerAdapter listener;
  private SetupListener setup;
  private boolean ready;
  /** The product of the launched flow, until it is paid or ends. */
  private c_2 launched;

  public b(Context context, PurchaseListenerAdapter listener) {
    this.listener = listener;
  }

  public void startConnection(SetupListener setup) {
    this.setup = setup;
    ready = true;
    setup.onBillingSetupFinished(new e_2(0));
  }

  /** A closed client answers -1 and reports nothing more. */
  public void endConnection() {
    ready = false;
    launched = null;
  }

  private e_2 status() {
    return new e_2(ready ? 0 : -1);
  }

  public void acknowledgePurchase(String token, StoreTask listener) {
    int code = ready ? 8 : -1;
    for (Purchase p : owned) {
      if (ready && token.equals(p.c.optString("purchaseToken"))) {
        try {
          p.c.put("acknowledged", true);
        } catch (JSONException e) {
          throw new IllegalStateException(e);
        }
        code = 0;
      }
    }
    listener.onBillingResult(new e_2(code));
  }

  /** Launches the flow; unless the test pays first, it ends as cancelled on the main looper. */
  public e_2 d(Activity activity, d_2 params) {
    if (!ready) {
      return status();
    }
    final c_2 flow = (c_2) params.c.get(0);
    launched = flow;
    new Handler(Looper.getMainLooper()).post(() -> {
      if (launched == flow) {
        launched = null;
        listener.onPurchasesUpdated(new e_2(1), null);
      }
    });
    return status();
  }

  public void e(i params, final PurchaseTask listener) {
    ArrayList<g_2> found = new ArrayList<>();
    for (Object query : params.a) {
      for (g_2 product : catalog) {
        if (ready && product.c.equals(((j_2) query).a)) {
          found.add(product);
        }
      }
    }
    // The details come back later, through the main looper.
    final e_2 result = status();
    new Handler(Looper.getMainLooper()).post(() -> listener.postResult(result, found));
  }

  public void f(Q.e_2 params, h_2 listener) {
    ArrayList<Purchase> list = new ArrayList<>();
    if (ready && "inapp".equals(params.a)) {
      list.addAll(owned);
    }
    listener.c(status(), list);
  }

  // The test's side of the store.

  /** Empties the catalog and the user's purchases. */
  public static void reset() {
    catalog.clear();
    owned.clear();
  }

  /** Lists an in-app product with its formatted price. */
  public static void addProduct(String id, String price) throws JSONException {
    catalog.add(new g_2(new JSONObject("{\"productId\":" + JSONObject.quote(id) + ",\"type\":\"inapp\","
        + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":" + JSONObject.quote(price)
        + ",\"offerToken\":" + JSONObject.quote("offer." + id) + "}}")));
  }

  /** Gives the user a purchase with the given JSON. */
  public static void addOwned(String json) throws JSONException {
    owned.add(new Purchase(json));
  }

  /** The user pays for the launched flow: the purchase is owned and reported. */
  public void pay() throws JSONException {
    if (launched == null) {
      throw new IllegalStateException("no purchase flow launched");
    }
    Purchase p = new Purchase("{\"productIds\":[" + JSONObject.quote(launched.a.c) + "],\"purchaseToken\":"
        + JSONObject.quote("token." + owned.size()) + ",\"purchaseState\":0,\"acknowledged\":false}");
    launched = null;
    owned.add(p);
    ArrayList<Purchase> list = new ArrayList<>();
    list.add(p);
    listener.onPurchasesUpdated(new e_2(0), list);
  }

  /** The billing service goes away: the client reports nothing more and tells its setup listener. */
  public void disconnect() {
    ready = false;
    launched = null;
    setup.onBillingServiceDisconnected();
  }
}
