// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package k;

import org.json.JSONArray;
import org.json.JSONObject;

/** Product details, read from their JSON. */
public final class g_2 {
  public final JSONObject b;
  /** Product id. */
  public final String c;
  /** Subscription offers, null for in-app products. */
  public final JSONArray h;
  private final f_2 offer;

  public g_2(JSONObject json) {
    b = json;
    c = json.optString("productId");
    h = json.optJSONArray("subscriptionOfferDetails");
    JSONObject o = json.optJSONObject("oneTimePurchaseOfferDetails");
    offer = o == null ? null : new f_2(o.optString("formattedPrice"), o.optString("offerToken", null));
  }

  /** The one-time offer, or null. */
  public f_2 a() {
    return offer;
  }
}
