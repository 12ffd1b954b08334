/*
 * Records, rather than sends, what the app reports to analytics, in public fields that tests read:
 * event names and their parameter bundles in two parallel lists, the user id, user properties and
 * current screen. getInstance hands every caller one shared instance, whatever context it is
 * given.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which needs Play services and a
 * google-services config and does not run on this host. It records what it is given: the logged events
 * (name and parameters), the user id, the user properties and the current screen.
 */
public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  public final List<String> eventNames = new ArrayList<>();
  public final List<Bundle> eventParams = new ArrayList<>();
  public final Map<String, String> userProperties = new HashMap<>();
  public String userId;
  public String currentScreen;

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) instance = new FirebaseAnalytics();
    return instance;
  }

  public synchronized void logEvent(String name, Bundle params) {
    eventNames.add(name);
    eventParams.add(params);
  }

  public synchronized void setUserId(String id) {
    userId = id;
  }

  public synchronized void setUserProperty(String name, String value) {
    userProperties.put(name, value);
  }

  public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    // The activity and class override are ignored here. The real SDK uses the activity's class
    // name when no override is given.
    currentScreen = screenName;
  }

  /** Event names, as in the SDK. */
  public static final class Event {
    public static final String ADD_TO_CART = "add_to_cart";
    public static final String AD_IMPRESSION = "ad_impression";
    public static final String PURCHASE = "purchase";
    public static final String SEARCH = "search";
    public static final String SELECT_PROMOTION = "select_promotion";
    public static final String SHARE = "share";
    public static final String VIEW_ITEM = "view_item";
    public static final String VIEW_PROMOTION = "view_promotion";

    private Event() {
    }
  }

  /** Parameter names, as in the SDK. */
  public static final class Param {
    public static final String CONTENT_TYPE = "content_type";
    public static final String CREATIVE_NAME = "creative_name";
    public static final String CREATIVE_SLOT = "creative_slot";
    public static final String CURRENCY = "currency";
    public static final String ITEMS = "items";
    public static final String ITEM_CATEGORY = "item_category";
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_NAME = "item_name";
    public static final String LOCATION_ID = "location_id";
    public static final String METHOD = "method";
    public static final String SEARCH_TERM = "search_term";
    public static final String SOURCE = "source";
    public static final String SUCCESS = "success";
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String VALUE = "value";

    private Param() {
    }
  }
}
