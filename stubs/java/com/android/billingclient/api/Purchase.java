// Stand-in for the Google Play Billing library (billing client), written for tests; not that library's code.
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A purchase, read from its JSON. */
public final class Purchase {
  public final JSONObject c;

  public Purchase(String json) throws JSONException {
    c = new JSONObject(json);
  }

  /** The purchased product ids. */
  public ArrayList<String> a() {
    ArrayList<String> ids = new ArrayList<>();
    JSONArray array = c.optJSONArray("productIds");
    for (int n = 0; array != null && n < array.length(); n++) {
      ids.add(array.optString(n));
    }
    return ids;
  }
}
