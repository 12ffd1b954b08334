/*
 * Screen where a user without premium can either buy it through billing or earn it by watching
 * ads. refreshUi redraws the whole layout from the billing, network and premium state, and many
 * events call it again. The ad progress lives in a retained StateFragment, so a running flow
 * survives activity recreation. onAdClick starts the flow and caches both ad types, and the
 * Appodeal callbacks feed onAdEvent, which keeps a load state per type and chooses an ad through
 * requestShowAd and playAd. A two-stage load timer allows any loaded ad after 10 s and makes a
 * final attempt at 30 s. Watching or clicking an ad ends in onGoalAchieved, and each path that
 * ends the flow calls resetAds.
 */
package briretro.reedy.feat.buypremium;

import briretro.reedy.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import briretro.reedy.core.views.DynamicLinearLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.UserSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ActionTimer;
import unnamed.AdCallbacks;
import unnamed.AdLoadFinalTimeout;
import unnamed.AdLoadState;
import unnamed.AnalyticsTracker;
import unnamed.AppRegistry;
import unnamed.AppUtilsKt;
import unnamed.AppodealManager;
import unnamed.AsyncKt;
import unnamed.BaseActivity;
import unnamed.BaseDialogFragment;
import kotlin.collections.ArraysKt;
import unnamed.CommonUtils;
import unnamed.ContextHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.LocaleUtils;
import unnamed.LogDefaults;
import unnamed.LogWriter;
import unnamed.NetworkKt;
import unnamed.Logger;
import unnamed.PremiumCallback;
import unnamed.PremiumCheckFunction;
import unnamed.PremiumHelpers;
import unnamed.ShowNextInterstitial;
import unnamed.SkuDetails;
import unnamed.SkuUpdateTask;
import unnamed.StringBuilders;
import unnamed.TaskState;
import kotlin.text.StringsKt;
import kotlin.Unit;
import unnamed.UriUtils;
import unnamed.ViewIds;
import unnamed.WrongLanguageDialog;

public final class BuyPremiumActivity extends BaseActivity implements AdCallbacks, WrongLanguageDialog.DialogButtonListener, BaseDialogFragment.DialogCancelListener, PremiumCallback {

	/**
	 * Retained fragment with the ad-flow fields. It is assigned in onCreate, and every accessor
	 * below reads it, so none of them may run before onCreate.
	 */
	public StateFragment state;
	/**
	 * Created lazily by _$_findCachedViewById. It maps view ids to the views found in this
	 * activity.
	 */
	public HashMap viewCache;
	/**
	 * Redraws the screen on each connectivity change, so the notices and prices follow the
	 * network. It is registered in onResume and unregistered in onPause, so it only fires while
	 * the activity is in the foreground.
	 */
	public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intrinsics.checkNotNullParameter(context, "context");
			Intrinsics.checkNotNullParameter(intent, "intent");

			LogWriter writer = Logger.writer;
			if (writer.isLoggable(400)) {
				writer.write("BuyPremiumActivity", 400, "Network state changed", LogWriter.NO_ARGS, LogDefaults.INSTANCE);
			}

			refreshUi();
		}
	};

	/**
	 * Runs the ad-load timeouts. It is cancelled in onPause, resetAds and requestShowAd, so a
	 * timeout cannot fire after an ad was picked or the flow ended.
	 */
	public ActionTimer adLoadTimer = new ActionTimer(true, 0, 2);
	/**
	 * Delays the next interstitial of a chain. It is cancelled only in resetAds and onDestroy, not
	 * in onPause.
	 */
	public ActionTimer interstitialTimer = new ActionTimer(true, 0, 2);

	public BuyPremiumActivity() {
		super("Getting Premium", true, true);
	}

	public static final AdType getChosenAdType(BuyPremiumActivity activity) {
		return activity.getCurrentAdType();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427356);

		// Each title gets a default size in dp: 11 for the top buy area and 14 for the bottom
		// area.
		setTitleText((TextView) _$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_YearTitle), 11, 2131689584);
		setTitleText((TextView) _$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_MonthTitle), 11, 2131689583);
		setTitleText((TextView) _$_findCachedViewById(ViewIds.BuyPremium_BottomArea_YearTitle), 14, 2131689589);
		setTitleText((TextView) _$_findCachedViewById(ViewIds.BuyPremium_BottomArea_MonthTitle), 14, 2131689588);

		// A single fill paint in the theme's accent color is shared by all four button
		// decorations.
		Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(LocaleUtils.getColorFromAttr(this, R.attr.accentColor));
		strokePaint.setStyle(Paint.Style.FILL);
		// Type 0 is drawn on both top-area buttons and type 1 on both bottom-area buttons.
		DrawCallback rightArrowDrawer = new DrawCallback(0, strokePaint);
		((DynamicLinearLayout) _$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_YearBtn)).setOnDrawCallback(rightArrowDrawer);
		((DynamicLinearLayout) _$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_MonthBtn)).setOnDrawCallback(rightArrowDrawer);
		DrawCallback leftArrowDrawer = new DrawCallback(1, strokePaint);
		((DynamicLinearLayout) _$_findCachedViewById(ViewIds.BuyPremium_BottomBuyArea_YearBtn)).setOnDrawCallback(leftArrowDrawer);
		((DynamicLinearLayout) _$_findCachedViewById(ViewIds.BuyPremium_BottomBuyArea_MonthBtn)).setOnDrawCallback(leftArrowDrawer);

		// Looks up the state fragment by tag, so a recreated activity reuses the flow state of the
		// previous instance. Only the first creation adds a new fragment.
		FragmentManager fm = getSupportFragmentManager();
		Fragment frag = fm.findFragmentByTag("statusFragment");
		if (!(frag instanceof Fragment)) frag = null;
		if (frag == null) {
			frag = new StateFragment();
			// Retaining the instance keeps this fragment object and its fields alive across
			// configuration changes.
			frag.setRetainInstance(true);
			// Container id 0 adds the fragment without a view. The field below holds the object
			// directly, so it is usable before the asynchronous commit runs.
			fm.beginTransaction().add(0, frag, "statusFragment").commit();
		}
		this.state = (StateFragment)frag;
		Logger.logDebug("BuyPremiumActivity", "state=" + state);

		// Retained state from an interstitial flow that already opened three interstitials is
		// cleared here. Three is also the count at which onAdEvent treats the interstitial goal as
		// reached.
		if (getCurrentAdType() == AdType.INTERSTITIAL && state.interstitialOpenedCount == 3)
			resetAds();

		// Ads are set up only for users without a purchase whose earn cooldown has run out. For
		// everyone else, no ad callbacks are registered here.
		if (!PremiumHelpers.isPremiumPurchased() && PremiumHelpers.getSecondsUntilNextEarn() <= 0) {
			final class InitAds extends Lambda implements Function0 {
				public InitAds() {
					super(0);
				}

				@Override
				public Object invoke() {
					// Registers this activity for both callback kinds. onDestroy replaces them
					// with no-op callbacks.
					Appodeal.setInterstitialCallbacks(BuyPremiumActivity.this);
					Appodeal.setRewardedVideoCallbacks(BuyPremiumActivity.this);

					AppodealManager manager = AppodealManager.instance;
					AdType[] types = AdType.values();
					ArrayList<Integer> adTypeList = new ArrayList<>(types.length);
					for (AdType type : types) adTypeList.add(Integer.valueOf(type.adTypeId));

					// ORs every type's id into one mask: 3 | 128 = 131.
					int adTypes = 0;
					for (Integer adTypeId : adTypeList) adTypes |= adTypeId.intValue();

					// Only types that are not initialized yet need setting up
					if ((AppodealManager.initializedTypes & adTypes) < adTypes) {
						// The mask is logged in base 2, so 131 appears as 10000011.
						String typesBinary = Integer.toString(adTypes, 2);
						Logger.logInfoFor(manager, "Initializing Premium ads // types=" + typesBinary);
						// Auto-caching is turned off for each type, so ads load only when cacheAds
						// is called.
						for (Integer adTypeId : adTypeList) {
							Appodeal.setAutoCache(adTypeId.intValue(), false);
						}
						// User settings and networks are applied only when no type is initialized
						// at all. After a partial earlier setup, only the mask is initialized.
						if (AppodealManager.initializedTypes <= 0) {
							UserSettings userSettings = Appodeal.getUserSettings(BuyPremiumActivity.this);
							manager.applyUserSettings(userSettings);
							manager.setupNetworks(BuyPremiumActivity.this, ArraysKt.toList(AppodealManager.config.networks));
						}
						manager.initialize(BuyPremiumActivity.this, adTypes);
					}
					// Caching runs whether or not initialization was needed. This way, ads start
					// loading when the screen opens, before the user taps the ad button.
					cacheAds(BuyPremiumActivity.this);
					return Unit.INSTANCE;
				}
			}
			AsyncKt.uiThreadRaw(true, new InitAds());
		}

		// The screen view is tracked only on a fresh start, not on recreation from saved state.
		if (savedInstanceState == null)
			AnalyticsTracker.screen("buy_premium.screen", "screen", (SkuDetails) null, (String) null);
	}

	@Override
	public void onResume() {
		super.onResume();

		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// After a pause or recreation during loading, the timer restarts from the original start
		// time, so the 10 s and 30 s marks are not pushed back.
		if (isAdFlowStarted() && !hasCurrentAdType())
			startAdLoadingTimer(state.adStartTime);
	}

	@Override
	public void onPause() {
		// Pending load timeouts are dropped while the activity is paused, and onResume reschedules
		// them.
		adLoadTimer.cancel();
		unregisterReceiver(networkReceiver);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		interstitialTimer.cancel();

		// No-op callbacks stop Appodeal from calling into this destroyed instance. A recreated
		// instance registers again in onCreate when ads are set up.
		Appodeal.setInterstitialCallbacks(AdCallbacks.NoOpCallbacks.INSTANCE);
		Appodeal.setRewardedVideoCallbacks(AdCallbacks.NoOpCallbacks.INSTANCE);

		// Leaving during loading is reported with the wait in whole seconds, so 12500 ms gives 12.
		// The retained state is not reset here.
		if (isAdFlowStarted() && !hasCurrentAdType()) {
			long now = System.currentTimeMillis();
			long delta = (now - state.adStartTime) / 1000L;

			AnalyticsTracker.event("Getting Premium", "User quits while Ad is loading",
			                       Long.valueOf(delta), Long.valueOf(delta), false, null, 48);
		}

		super.onDestroy();
	}

	public final void onBuyClick(View view) {
		Intrinsics.checkNotNullParameter(view, "view");
		TaskState billing = AppRegistry.getApplication().billing;
		// Ownership is checked twice: the billing state returns silently, then the premium helper
		// logs an error before returning.
		if (billing.getBillingState().purchased) return;

		if (PremiumHelpers.isPremiumPurchased()) {
			Logger.logErrorInfo("BuyPremiumActivity", "User has bought the Premium already");
			return;
		}
		// A tag of month selects the monthly SKU as a subscription. Any other tag, or none,
		// selects the yearly SKU as an in-app item.
		String sku = Intrinsics.areEqual(view.getTag(), "month") ? ContextHolder.SKU_MONTHLY : ContextHolder.SKU_YEARLY;
		String itemType = Intrinsics.areEqual(view.getTag(), "month") ? ContextHolder.TYPE_SUBS : ContextHolder.TYPE_INAPP;

		// The details are null when the SKU map is missing or has no entry for the SKU.
		HashMap<String, SkuDetails> skuMap = billing.skuMap;
		SkuDetails skuDetails = skuMap != null ? skuMap.get(sku) : null;
		String schedule;
		// Only the two top-area buttons count as Top. Every other view, the bottom buttons
		// included, is reported as Bottom.
		if (view != (DynamicLinearLayout) _$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_YearBtn) &&
		    view != (DynamicLinearLayout) _$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_MonthBtn))
			schedule = "Bottom";
		else
			schedule = "Top";
		// No Internet is assumed only when the details are missing and the network is down. When
		// details exist, the purchase launch is still attempted offline.
		boolean isNoInternet = skuDetails == null && !NetworkKt.isNetworkAvailable(this, false);
		// Produces a label such as "sku; Top" or "sku; Bottom; No Internet".
		AnalyticsTracker.event("Getting Premium", "Buy-button clicked", StringBuilders.concatStrings(sku, "; ", schedule).append(isNoInternet ? "; No Internet" : "")
				.toString(), null, false, null, 56);

		Intrinsics.checkNotNullParameter(sku, "");
		Intrinsics.checkNotNullParameter(schedule, "btnPlace");
		FirebaseAnalytics analtyics = AnalyticsTracker.getAnalytics();
		// begin_checkout is sent only when an analytics instance exists.
		if (analtyics != null) AnalyticsTracker.trackPurchaseInfo(analtyics, "begin_checkout", sku, skuDetails, schedule, null, null, null, 112);

		// Both analytics events have already been sent when this toast stops the purchase.
		if (isNoInternet) {
			String message = getString(2131689636);
			AppUtilsKt.showToastWhenReady(this, message, 1);
			return;
		}

		// The placement is set on the billing object before this purchase is launched.
		billing.placement = schedule;
		billing.launchPurchase(this, sku, itemType, 2);
	}

	/**
	 * Starts the ad flow. Each guard logs and returns, so a second tap while an ad is loading does
	 * nothing.
	 */
	public final void onAdClick(View view) {
		Intrinsics.checkNotNullParameter(view, "view");

		if (PremiumHelpers.isPremiumPurchased()) {
			Logger.logErrorInfo("BuyPremiumActivity", "Premium user tries to watch an Ad");
			return;
		}
		if (PremiumHelpers.getSecondsUntilNextEarn() > 0) {
			Logger.logErrorInfo("BuyPremiumActivity", "Earning time hasn't come yet");
			return;
		}
		if (isAdFlowStarted()) {
			Logger.logInfoDebug("BuyPremiumActivity", "Ad flow is started already");
			return;
		}
		// Being offline blocks the flow only when no ad is loaded yet. An already loaded ad can
		// still be shown.
		if (!NetworkKt.isNetworkAvailable(this, false) && !getAdStates().containsValue(AdLoadState.LOADED)) {
			AnalyticsTracker.event("Getting Premium", "Ad Flow started; No Internet", null, null, false, null, 60);
			String message = getString(2131689636);
			AppUtilsKt.showToastWhenReady(this, message, 1);
			return;
		}
		AnalyticsTracker.event("Getting Premium", "Ad Flow started", null, null, false, null, 60);

		// The start time goes into the retained state, so onResume of a recreated activity can
		// resume the same timers.
		long startTime = System.currentTimeMillis();
		state.adFlowStarted = true;
		state.adStartTime = startTime;
		startAdLoadingTimer(startTime);

		Logger.logDebug("BuyPremiumActivity", "Caching Ads");
		// 131 = INTERSTITIAL (3) | REWARDED_VIDEO (128)
		AppodealManager.instance.cacheAds(this, 131);

		// With the flow marked as started, this refresh shows the loading label on the button.
		refreshUi();
	}

	@Override
	public void onDialogButtonClick(View btn) {
		Intrinsics.checkNotNullParameter(btn, "btn");
		AnalyticsTracker.event("Getting Premium", "Interstitial alert", "Confirmed", null, false, null, 56);

		// Confirming the interstitial alert opened by requestShowAd plays the interstitial.
		playAd(AdType.INTERSTITIAL);
	}

	@Override
	public void onDialogCancel(BaseDialogFragment dialog) {
		Intrinsics.checkNotNullParameter(dialog, "dialog");

		// A cancel after the show request was accepted leaves the flow running. Before that, the
		// cancel ends the flow.
		if (!state.adShowing) {
			resetAds();
			AnalyticsTracker.event("Getting Premium", "Interstitial alert", "Canceled", null, false, null, 56);
		}
	}

	/**
	 * Every view is first set to its default visibility, and the branches below then hide or fill
	 * parts of the layout.
	 */
	@Override
	public void refreshUi() {
		Logger.logDebugFor(this, "");
		boolean hasActiveNetwork = NetworkKt.isNetworkAvailable(this, false);
		// This is read before the line below hides the bought area, so it reflects what the
		// previous refresh showed.
		boolean isBoughtShown = CommonUtils.isVisible(_$_findCachedViewById(ViewIds.BuyPremium_TopArea_Bought));

		TaskState billing = AppRegistry.getApplication().billing;
		SkuDetails skuMonthly = billing.getSku(ContextHolder.SKU_MONTHLY);
		SkuDetails skuYearly = billing.getSku(ContextHolder.SKU_YEARLY);

		CommonUtils.showView(_$_findCachedViewById(ViewIds.BuyPremium_TopArea));
		CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_TopArea_Bought));
		CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_TopNotice));
		CommonUtils.showView(_$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea));
		CommonUtils.showView(_$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_YearPrice));
		CommonUtils.showView(_$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_MonthPrice));
		CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_AdArea_GivenPremium));
		CommonUtils.showView(_$_findCachedViewById(ViewIds.BuyPremium_AdArea));
		CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_AdNotice));
		CommonUtils.showView(_$_findCachedViewById(ViewIds.BuyPremium_AdArea_TopSpace));
		CommonUtils.showView(_$_findCachedViewById(ViewIds.BuyPremium_BottomBuyArea));

		// While premium needs a recheck, only the alert is shown. Because of the early return, the
		// rest of the layout keeps its defaults.
		if (PremiumHelpers.needsPremiumRecheck()) {
			Logger.logDebug("BuyPremiumActivity", "Starting Premium check // hasActiveNetwork=" + hasActiveNetwork);

			if (hasActiveNetwork) {
				final class StartPremiumCheck extends Lambda implements Function0 {
					public StartPremiumCheck() {
						super(0);
					}

					@Override
					public Object invoke() {
						PremiumHelpers.checkPremium(true, new PremiumCheckFunction(BuyPremiumActivity.this));
						return Unit.INSTANCE;
					}
				}
				// The check runs in the background with a PremiumCheckFunction built on this
				// activity. Offline, no check starts.
				AsyncKt.runInBackground(false, false, new StartPremiumCheck(), 3);
			}
			// The alert's message depends on the network: one text when online and another when
			// offline.
			WrongLanguageDialog.Builder.show(WrongLanguageDialog.dialogBuilder, getSupportFragmentManager(),
			                                 "premiumMissedAlert", null, false, getString(2131689814), null, 36)
					.setMessage(hasActiveNetwork ? 2131689977 : 2131689814);
			return;
		}

		// Once no recheck is needed, an alert left over from an earlier refresh is dismissed. An
		// IllegalStateException from the dismissal is ignored, so the refresh continues.
		Fragment initialFragment = getSupportFragmentManager().findFragmentByTag("premiumMissedAlert");
		if (!(initialFragment instanceof WrongLanguageDialog)) initialFragment = null;
		WrongLanguageDialog initialDialog = (WrongLanguageDialog)initialFragment;
		if (initialDialog != null) {
			try {
				initialDialog.dismissSafely(false, false);
			} catch (IllegalStateException e) {}
		}

		// Owners see only the bought area. The page scrolls to the top only when that area was
		// hidden before, so later refreshes keep the scroll position.
		if (PremiumHelpers.isPremiumPurchased()) {
			CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_TopArea));
			CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_BottomBuyArea));
			CommonUtils.showView(_$_findCachedViewById(ViewIds.BuyPremium_TopArea_Bought));

			if (!isBoughtShown)
				((ScrollView) _$_findCachedViewById(ViewIds.BuyPremium_Root)).scrollTo(0, 0);

		} else {
			// Prices are filled in only when billing is available and ready and both SKUs are
			// known.
			if (!billing.isUnavailable && billing.isIabReady) {
				if (skuMonthly != null && skuYearly != null) {
					String price2 = skuMonthly.price;
					String price1 = skuYearly.price;
					TextView view;
					AbsoluteSizeSpan size = new AbsoluteSizeSpan(12, true);
					StyleSpan bold = new StyleSpan(1);
					ForegroundColorSpan accent = new ForegroundColorSpan(LocaleUtils.getColorFromAttr(this, R.attr.textColorAccent));
					// The top prices read as the price, a space and the currency code, such as
					// 4.99 USD.
					view = (TextView) _$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_YearPrice);
					SpannableStringBuilder builder2 = new SpannableStringBuilder();
					CommonUtils.appendWithSpans(builder2, price1, new Object[] {});
					String currency = skuYearly.currencyCode;
					CommonUtils.appendWithSpans(builder2, String.valueOf(' ') + currency, new Object[] {});
					view.setText(builder2);
					view = (TextView) _$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_MonthPrice);
					builder2 = new SpannableStringBuilder();
					CommonUtils.appendWithSpans(builder2, price2, new Object[] {});
					currency = skuMonthly.currencyCode;
					CommonUtils.appendWithSpans(builder2, String.valueOf(' ') + currency, new Object[] {});
					view.setText(builder2);
					// The bottom lines add the description with its line breaks turned into
					// spaces, then size everything after the price at 12 dp. For a price of 4.99,
					// the span runs from index 4 to the end.
					view = (TextView) _$_findCachedViewById(ViewIds.BuyPremium_BottomArea_YearInfo);
					builder2 = new SpannableStringBuilder();
					CommonUtils.appendWithSpans(builder2, price1, new Object[] {});
					currency = skuYearly.currencyCode;
					builder2.append(String.valueOf(' ') + currency);
					String oneTimePurchase = getString(2131689586);
					Intrinsics.checkNotNullExpressionValue(oneTimePurchase, "getString(R.string.buyPremium_oneTimePurchase)");
					CommonUtils.appendWithSpans(builder2, " " + StringsKt.replace(oneTimePurchase, '\n', ' ', false), new Object[] {});
					CommonUtils.applySpan(builder2, size, price1.length(), builder2.length());
					view.setText(builder2);
					view = (TextView) _$_findCachedViewById(ViewIds.BuyPremium_BottomArea_MonthInfo);
					builder2 = new SpannableStringBuilder();
					CommonUtils.appendWithSpans(builder2, price2, new Object[] {});
					currency = skuMonthly.currencyCode;
					builder2.append(String.valueOf(' ') + currency);
					String monthlySubs = getString(2131689585);
					Intrinsics.checkNotNullExpressionValue(monthlySubs, "getString(R.string.buyPremium_monthlySubs)");
					CommonUtils.appendWithSpans(builder2, " " + StringsKt.replace(monthlySubs, '\n', ' ', false), new Object[] {});
					CommonUtils.applySpan(builder2, size, price2.length(), builder2.length());
					view.setText(builder2);
				} else {
					// SKU details are missing. Offline, one notice is shown. Online, the update
					// path below depends on the billing flags.
					if (!hasActiveNetwork) {
						showNotice(2131689577);
					} else {
						if (!billing.isConnecting && !billing.isUpdatingSkus) {
							if (!billing.skuUpdateFailed) {
								showNotice(2131689579);
								if (!billing.isIabReady) {
									Logger.logErrorInfo("", "IAB is not ready");
								} else if (billing.isUpdatingSkus) Logger.logDebug("", "Already updating SKUs");
								else {
									// The flag is set before the task starts, so a refresh that
									// runs in between cannot start a second update.
									billing.isUpdatingSkus = true;
									// This Handler is bound to the current thread's looper and is
									// handed to the task together with the billing object.
									Handler handler = new Handler();
									AsyncKt.runInBackground(false, false, new SkuUpdateTask(billing, handler), 3);
								}
							} else {
								// After a failed SKU update, no retry starts from here, and a
								// different notice is shown.
								showNotice(2131689576);
							}

						} else {
							// While billing is connecting or updating, the same notice as at the
							// start of an update is shown.
							showNotice(2131689579);
						}
					}
				}
			} else {
				// Billing that is unavailable or not ready hides both buy areas and leaves only
				// the notice.
				CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea));
				CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_BottomBuyArea));
				showNotice(2131689578);
			}
			// The ad area depends on the premium days and the earn cooldown, whatever billing
			// state was shown above.
			int days = PremiumHelpers.getPremiumDays();
			int seconds = PremiumHelpers.getSecondsUntilNextEarn();

			// A positive day count shows the days with a plural-aware description and removes the
			// spacer above.
			if (days > 0) {
				CommonUtils.showView(_$_findCachedViewById(ViewIds.BuyPremium_AdArea_GivenPremium));
				((TextView) _$_findCachedViewById(ViewIds.BuyPremium_AdArea_GivenPremium_NumberOfDays)).setText(String.valueOf(days));
				((TextView) _$_findCachedViewById(ViewIds.BuyPremium_AdArea_GivenPremium_DescrOfDays)).setText(getResources().getQuantityString(2131623937, days));
				CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_AdArea_TopSpace));
			}
			// During the cooldown the ad area is replaced by a notice. With 5 or more days one
			// text is used, otherwise with at most 3600 s left a second text, otherwise a third.
			// For example, 2 days and 1800 s pick the second.
			if (seconds > 0) {
				CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_AdArea));
				CommonUtils.showView(_$_findCachedViewById(ViewIds.BuyPremium_AdNotice));
				((TextView) _$_findCachedViewById(ViewIds.BuyPremium_AdNotice)).setText(days >= 5 ? 2131689565 : seconds <= 3600 ? 2131689563 : 2131689562);

			} else if (isAdFlowStarted()) {
				((Button) _$_findCachedViewById(ViewIds.BuyPremium_AdArea_CTAButton)).setText(R.string.loading);

			} else {
				((Button) _$_findCachedViewById(ViewIds.BuyPremium_AdArea_CTAButton)).setText(2131689561);
			}
		}
	}

	/**
	 * The message change is posted to the UI thread. If the alert is still shown, it gets the same
	 * message that is used offline.
	 */
	@Override
	public void onPremiumCheckFailed() {
		AsyncKt.uiThreadRaw(false, () -> {
			Fragment alert = getSupportFragmentManager().findFragmentByTag("premiumMissedAlert");
			if (alert instanceof WrongLanguageDialog) ((WrongLanguageDialog) alert).setMessage(2131689814);
			return Unit.INSTANCE;
		});
	}

	/**
	 * Replaces the prices and the bottom buy area with the top notice. The top buy area itself
	 * stays visible.
	 */
	public final void showNotice(int messageRes) {
		CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_YearPrice));
		CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_TopBuyArea_MonthPrice));
		CommonUtils.hideView(_$_findCachedViewById(ViewIds.BuyPremium_BottomBuyArea));
		CommonUtils.showView(_$_findCachedViewById(ViewIds.BuyPremium_TopNotice));
		((TextView) _$_findCachedViewById(ViewIds.BuyPremium_TopNotice)).setText(messageRes);
	}

	/**
	 * Each callback forwards its event to onAdEvent, except the show failures.
	 */
	@Override
	public void onInterstitialLoaded(boolean precache) {
		onAdEvent(AdType.INTERSTITIAL, AdEvent.LOADED, null);
	}

	/**
	 * Show failures do not change the load map and do not end the flow.
	 */
	@Override
	public void onInterstitialShowFailed() {
	}

	@Override
	public void onInterstitialFailedToLoad() {
		onAdEvent(AdType.INTERSTITIAL, AdEvent.FAILED, null);
	}

	@Override
	public void onInterstitialShown() {
		onAdEvent(AdType.INTERSTITIAL, AdEvent.SHOWN, null);
	}

	@Override
	public void onInterstitialClicked() {
		onAdEvent(AdType.INTERSTITIAL, AdEvent.CLICKED, null);
	}

	@Override
	public void onInterstitialClosed() {
		onAdEvent(AdType.INTERSTITIAL, AdEvent.CLOSED, null);
	}

	@Override
	public void onInterstitialExpired() {
		onAdEvent(AdType.INTERSTITIAL, AdEvent.EXPIRED, null);
	}

	@Override
	public void onRewardedVideoLoaded(boolean precache) {
		// Passes flag 4, so onAdEventDefault sends null as data.
		onAdEventDefault(this, AdType.REWARDED_VIDEO, AdEvent.LOADED, null, 4);
	}

	@Override
	public void onRewardedVideoShowFailed() {
	}

	@Override
	public void onRewardedVideoFailedToLoad() {
		onAdEvent(AdType.REWARDED_VIDEO, AdEvent.FAILED, null);
	}

	@Override
	public void onRewardedVideoShown() {
		onAdEvent(AdType.REWARDED_VIDEO, AdEvent.SHOWN, null);
	}

	@Override
	public void onRewardedVideoClicked() {
		onAdEvent(AdType.REWARDED_VIDEO, AdEvent.CLICKED, null);
	}

	@Override
	public void onRewardedVideoClosed(boolean finished) {
		// The finished flag is the data that onAdEvent uses to recognize an interrupted video.
		onAdEvent(AdType.REWARDED_VIDEO, AdEvent.CLOSED, Boolean.valueOf(finished));
	}

	@Override
	public void onRewardedVideoFinished(double amount, String name) {
		onAdEvent(AdType.REWARDED_VIDEO, AdEvent.FINISHED, null);
	}

	@Override
	public void onRewardedVideoExpired() {
		onAdEvent(AdType.REWARDED_VIDEO, AdEvent.EXPIRED, null);
	}

	public final boolean isAdFlowStarted() {
		return state.adFlowStarted;
	}

	public final AdType getCurrentAdType() {
		return state.chosenAdType;
	}

	public final boolean hasCurrentAdType() {
		return getCurrentAdType() != null;
	}

	/**
	 * Entries are ordered by AdType declaration, so INTERSTITIAL comes before REWARDED_VIDEO.
	 * Lower and higher below refer to this order, and a higher type is preferred.
	 */
	public final TreeMap<AdType, AdLoadState> getAdStates() {
		return state.adStates;
	}

	/**
	 * The load map is updated even when no flow runs, so ads cached when the screen opened count
	 * as loaded later. All decisions after the early return run only during a started flow.
	 */
	public final void onAdEvent(AdType type, AdEvent event, Object data) {
		AdLoadState newState = null;
		switch (event) {
			case LOADED:
				newState = AdLoadState.LOADED;
				break;
			// Expired, closed and finished ads go back to loading because they must be cached
			// again. Shown and clicked events keep the current state.
			case EXPIRED:
			case CLOSED:
			case FINISHED:
				newState = AdLoadState.LOADING;
				break;
			case FAILED:
				newState = AdLoadState.FAILED;
				break;
			case SHOWN:
			case CLICKED:
				break;
		}
		if (newState != null)
			getAdStates().put(type, newState);

		Logger.logInfoDebug("BuyPremiumActivity", type + ": " + event + " // data=" + data + " / states=" + getAdStates());

		if (!isAdFlowStarted()) return;

		// Reported with the event's label and the type name.
		switch (event) {
			case SHOWN:
			case CLICKED:
			case FINISHED:
				AnalyticsTracker.event("Getting Premium", event.label, type.typeName, null, false, null, 56);
				break;
		}
		switch (event) {
			case LOADED:
				// With no ad chosen yet, a loaded type is shown at once if showAnything is set or
				// no higher type is still viable. If INTERSTITIAL loads while REWARDED_VIDEO is
				// loading, it waits. When REWARDED_VIDEO then fails, the FAILED branch shows the
				// loaded INTERSTITIAL.
				if (!hasCurrentAdType() && (state.showAnything || findNextAd(type) == null)) {
					Logger.logDebug("BuyPremiumActivity", "Showing " + type + " // showAnything=" + state.showAnything);
					requestShowAd(type);
					break;
				}
				// In an interstitial chain, the next one plays no sooner than 5 s after the last
				// was shown. Shown at t=0 and loaded at 2000 ms gives a 3000 ms delay, while at
				// 6000 ms it plays at once.
				if (type == AdType.INTERSTITIAL && getCurrentAdType() == type && state.adShowing) {
					long delay = (state.lastShownTime + 5000L) - System.currentTimeMillis();
					if (delay <= 0L) {
						Logger.logDebug("BuyPremiumActivity", "Showing next Interstitial immediately");
						playAd(AdType.INTERSTITIAL);
						break;
					}
					Logger.logDebug("BuyPremiumActivity", "Showing next Interstitial in " + delay + "");
					interstitialTimer.schedule(delay, new ShowNextInterstitial(this));
				}
				break;

			case SHOWN:
				// Feeds the 5 s chain delay and the length of an interrupted video.
				state.lastShownTime = System.currentTimeMillis();

				// Interstitials count total opens and opens not yet closed. After 1 or 2 opens the
				// next one is cached, and the third open grants premium without a toast and ends
				// the flow.
				if (type == AdType.INTERSTITIAL) {
					int openedCount = state.interstitialOpenedCount + 1;
					state.interstitialOpenedCount = openedCount;
					int shownCount = state.interstitialShowingCount + 1;
					state.interstitialShowingCount = shownCount;

					Logger.logDebug("BuyPremiumActivity", "Interstitial shown // openedCount=" + openedCount + " / showingCount=" + shownCount);

					if (openedCount < 3) {
						Logger.logDebug("BuyPremiumActivity", "Caching next Interstitial");
						AppodealManager.instance.cacheAds(this, 3);
						break;
					}
					Logger.logInfoDebug("BuyPremiumActivity", "All Interstitials successfully shown");
					onGoalAchieved(type + " watched", false);
					resetAds();
				}
				break;

			case EXPIRED:
			case FAILED:
				if (!hasCurrentAdType() && findNextAd(type) == null) {
					// With no higher viable type, lower types are searched, skipping failed ones.
					// If none is left, the flow ends with a toast. A loaded one is shown, and a
					// loading one is waited for.
					Map.Entry<AdType, AdLoadState> nextAd = getAdStates().lowerEntry(type);
					while (nextAd != null && nextAd.getValue() == AdLoadState.FAILED)
						nextAd = getAdStates().lowerEntry(nextAd.getKey());

					if (nextAd == null) {
						Logger.logInfoDebug("BuyPremiumActivity", "Cannot load any Ad");

						AnalyticsTracker.event("Getting Premium", "Cannot load any Ad", null, null, false, null, 60);
						String message = getString(2131689564);
						AppUtilsKt.showToastWhenReady(this, message, 1);
						resetAds();
						break;
					}
					if (nextAd.getValue() == AdLoadState.LOADED) {
						Logger.logDebug("BuyPremiumActivity", "Showing lower loaded Ad: " + nextAd);
						requestShowAd(nextAd.getKey());
					}
					break;
				}
				// A failure during an interstitial chain ends the chain and grants premium with a
				// toast, even after a single interstitial.
				if (type == AdType.INTERSTITIAL && getCurrentAdType() == type) {
					AnalyticsTracker.event("Getting Premium", "Cannot load next Interstitial", StringBuilders.withText("Shown: ").append(state.interstitialOpenedCount).toString(), null, false, null, 56);
					onGoalAchieved(type + " watched", true);
					resetAds();
				}
				break;

			// A click on a shown ad of either type grants premium with a toast and ends the flow.
			case CLICKED:
				onGoalAchieved(type + " clicked", true);
				resetAds();
				break;

			case CLOSED:
				Logger.logInfoDebug("BuyPremiumActivity", type + " closed");
				// A rewarded video closed unfinished before any grant is reported with the seconds
				// since it was shown, and a toast follows 700 ms later.
				if (type == AdType.REWARDED_VIDEO && Intrinsics.areEqual(data, Boolean.valueOf(false)) && !state.goalAchieved) {
					int secondsPassed = CommonUtils.toSeconds(System.currentTimeMillis() - state.lastShownTime);
					AnalyticsTracker.event("Getting Premium", "Video interrupted (" + type + ")", Integer.valueOf(UriUtils.roundSeconds(secondsPassed)),
					                       Integer.valueOf(secondsPassed), false, null, 48);

					final class VideoInterruptedToast extends Lambda implements Function0 {
						public VideoInterruptedToast() {
							super(0);
						}

						@Override
						public Object invoke() {
							Context context = BuyPremiumActivity.this;
							String message = context.getString(2131689566);
							AppUtilsKt.showToastWhenReady(context, message, 1);
							return Unit.INSTANCE;
						}
					}
					AsyncKt.uiThreadDelayed(700L, new VideoInterruptedToast());
				}
				// The flow ends only when the last open interstitial closes: a count of 2 drops to
				// 1 and the flow stays. A rewarded close always ends the flow.
				if (type == AdType.INTERSTITIAL) {
					int showingCount = state.interstitialShowingCount - 1;
					state.interstitialShowingCount = showingCount;
					if (showingCount > 0)
						break;
				}
				resetAds();
				break;

			case FINISHED:
				// Only a finished video of the chosen type grants premium, here without a toast.
				if (getCurrentAdType() == type) {
					onGoalAchieved(type + " watched", false);
					resetAds();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * On success only adShowing is set. The shown and closed callbacks do the rest.
	 */
	public final void playAd(AdType type) {
		AppodealManager appodeal = AppodealManager.instance;
		int adTypeId = type.adTypeId;
		if (appodeal.show(this, adTypeId)) {
			LogWriter writer = Logger.writer;
			if (writer.isLoggable(400)) {
				writer.write("BuyPremiumActivity", 400, "Show request sent", LogWriter.NO_ARGS, LogDefaults.INSTANCE);
			}
			state.adShowing = true;

		} else {
			// The refusal report reads like "Interstitial (shown:1); " followed by the state map.
			StringBuilder builder = StringBuilders.withText("");
			builder.append(type.typeName);

			if (type == AdType.INTERSTITIAL)
				builder.append(StringBuilders.withText(" (shown:").append(state.interstitialOpenedCount).append(')').toString());

			String message = builder.append("; ").append(getAdStates()).toString();
			Intrinsics.checkNotNullExpressionValue(message, "StringBuilder().onWith {\u2026ingState)\n\t\t\t}.toString()");
			AnalyticsTracker.event("Getting Premium", "Cannot show Ad", message, null, false, null, 56);

			// An interstitial chain with more than one open still grants premium, so 2 opens grant
			// and 1 does not. Every refusal then ends the flow.
			if (type == AdType.INTERSTITIAL && state.interstitialOpenedCount > 1)
				onGoalAchieved(type + " watched", true);

			resetAds();
		}
	}

	/**
	 * Caches both types with the same 131 mask as onAdClick.
	 */
	public static final void cacheAds(BuyPremiumActivity activity) {
		Logger.logDebug("BuyPremiumActivity", "Caching Ads");
		AppodealManager.instance.cacheAds(activity, 131);
	}

	/**
	 * Timers are cancelled first, so no pending callback acts on the cleared fields. Then each
	 * field of the retained state is reset and the screen is redrawn.
	 */
	public final void resetAds() {
		Logger.logDebug("BuyPremiumActivity", "Resetting Ads");
		adLoadTimer.cancel();
		interstitialTimer.cancel();
		// The fresh map puts every type back to loading and discards earlier loaded and failed
		// states.
		state.adStates = state.createInitialAdStates();
		state.adFlowStarted = false;
		state.adStartTime = 0L;
		state.chosenAdType = null;
		state.showAnything = false;
		state.adShowing = false;
		state.lastShownTime = 0L;
		state.goalAchieved = false;
		state.interstitialOpenedCount = 0;
		state.interstitialShowingCount = 0;

		refreshUi();
	}

	/**
	 * Returns the first type after curType whose state is not FAILED, or null. With the two types,
	 * it is null for REWARDED_VIDEO.
	 */
	public final Map.Entry<AdType, AdLoadState> findNextAd(AdType curType) {
		Map.Entry<AdType, AdLoadState> nextEntry = getAdStates().higherEntry(curType);
		while (nextEntry != null && nextEntry.getValue() == AdLoadState.FAILED)
			nextEntry = getAdStates().higherEntry(nextEntry.getKey());

		return nextEntry;
	}

	/**
	 * The load timer is cancelled on every call. A type is picked only when the inherited isActive
	 * flag is set, the flow runs and nothing is chosen yet, so the first request of a flow wins.
	 */
	public final void requestShowAd(AdType type) {
		adLoadTimer.cancel();
		if (isActive && isAdFlowStarted() && !hasCurrentAdType()) {
			Logger.logInfoDebug("BuyPremiumActivity", "Showing " + type);
			state.chosenAdType = type;

			// Interstitials first need confirmation in an alert. This activity implements that
			// dialog's listeners, and onDialogButtonClick and onDialogCancel then play the ad or
			// end the flow.
			if (type == AdType.INTERSTITIAL) {
				WrongLanguageDialog.Builder.show(WrongLanguageDialog.dialogBuilder, getSupportFragmentManager(),
				                                 "interstitialAlert", null, null,
				                                 getString(2131689575),
				                                 getString(2131689574), 12);
			} else
				playAd(type);
		}
	}

	/**
	 * Premium is granted at most once per flow. The flag is cleared only by resetAds, which every
	 * caller runs afterwards.
	 */
	public final void onGoalAchieved(String event, boolean showToast) {
		if (state.goalAchieved) return;

		state.goalAchieved = true;
		Logger.logInfoDebug("BuyPremiumActivity", "The goal achieved");

		// While the cooldown runs, nothing is granted and the error is logged. goalAchieved stays
		// set until the next reset.
		if (PremiumHelpers.getSecondsUntilNextEarn() > 0) {
			String message = StringBuilders.withText("Cannot give Premium now // time till can: ").append(PremiumHelpers.getSecondsUntilNextEarn())
					.append("s / givenPremiumDates=").append(AppRegistry.getMainConfig().getGivenPremiumDates()).append("")
					.append(UriUtils.currentUnixSeconds()).toString();
			Logger.logErrorInfo("BuyPremiumActivity", message);
			return;
		}

		// The grant is recorded before the refresh and before the counts below are read.
		PremiumHelpers.recordGivenPremiumTime();

		refreshUi();

		if (showToast) AppUtilsKt.toastShort(this, 2131689580);

		int daysLeft = PremiumHelpers.getPremiumDays();
		int timesGiven = AppRegistry.getMainConfig().getHashObject().optInt("givenPremiumCount", 0);
		int timesBought = AppRegistry.getMainConfig().getHashObject().optInt("premiumPurchaseCount", 0);
		int totalShown = state.interstitialOpenedCount;
		// Read here because callers run resetAds afterwards, which clears the chosen type and the
		// interstitial count.
		AdType lastAdType = getCurrentAdType();

		AnalyticsTracker.event("Getting Premium", "Ad type", String.valueOf(lastAdType), null, false, null, 56);
		AnalyticsTracker.event("Getting Premium", "Completed action", event, null, false, null, 56);
		if (lastAdType == AdType.INTERSTITIAL)
			AnalyticsTracker.event("Getting Premium", "Interstitials shown", Integer.valueOf(totalShown), Integer.valueOf(totalShown), false, null, 48);

		AnalyticsTracker.event("Getting Premium", "Days of Premium", Integer.valueOf(daysLeft), Integer.valueOf(daysLeft), false, null, 48);
		AnalyticsTracker.event("Getting Premium", "Number of given Premiums", Integer.valueOf(timesGiven), Integer.valueOf(timesGiven), false, null, 48);
		AnalyticsTracker.event("Getting Premium", "Number of purchased Premiums", Integer.valueOf(timesBought), Integer.valueOf(timesBought), false, null, 48);

		AnalyticsTracker.trackPurchase(ContextHolder.PURCHASE_EVENT, null, null, event, true);
	}

	/**
	 * Bit 4 of flags replaces data with null. Other bits have no effect.
	 */
	public static void onAdEventDefault(BuyPremiumActivity token, AdType type, AdEvent event, Object data,
	                                    int flags) {
		token.onAdEvent(type, event, (flags & 4) != 0 ? null : data);
	}

	/**
	 * Shows a string resource as styled text, with the given default size in dp.
	 */
	public final void setTitleText(TextView v, int defaultTextSize, int textId) {
		String text = getString(textId);
		Intrinsics.checkNotNullExpressionValue(text, "getString(resId)");
		Spanned html = CommonUtils.toSpanned(text, 0, 1);
		SpannableStringBuilder builder = new SpannableStringBuilder(html);
		AbsoluteSizeSpan size = new AbsoluteSizeSpan(defaultTextSize, true);
		Object[] spans = builder.getSpans(0, builder.length(), Object.class);
		Intrinsics.checkNotNullExpressionValue(spans, "getSpans(0, length, Any::class.java)");
		// The size applies only to the text before the markup from the resource
		CommonUtils.applySpan(builder, size, 0, builder.getSpanStart(AppUtilsKt.first(spans)));
		v.setText(builder);
	}

	/**
	 * Two-stage timeout counted from startTime: before 10 s it waits until the 10 s mark,
	 * otherwise until the 30 s mark. Resuming at 12 s gives 18000 ms, and at 35 s the delay is
	 * clamped to 0.
	 */
	public final void startAdLoadingTimer(long startTime) {
		long timeElapsed = System.currentTimeMillis() - startTime;
		boolean showAnyAd = timeElapsed >= 10000L;
		long updateAfter = Math.max((showAnyAd ? 30000L : 10000L) - timeElapsed, 0L);
		Logger.logDebug("BuyPremiumActivity", "Starting Ad loading timer // elapsed=" + timeElapsed + " / delay=" + updateAfter + " / waitingForAnyAd=" + showAnyAd);

		final class AdLoadTimeout extends Lambda implements Function0 {
			public AdLoadTimeout() {
				super(0);
			}

			@Override
			public Object invoke() {
				// The late stage makes the final attempt. The early stage allows any loaded ad
				// from then on, tries the best loaded ad, and schedules the final stage 20 s
				// later.
				if (showAnyAd) {
					onAdLoadTimeout(BuyPremiumActivity.this, 30000L, true);
				} else {
					BuyPremiumActivity activity = BuyPremiumActivity.this;
					activity.state.showAnything = true;
					onAdLoadTimeout(activity, 10000L, false);
					BuyPremiumActivity.this.adLoadTimer.schedule(20000L, new AdLoadFinalTimeout(BuyPremiumActivity.this));
				}
				return Unit.INSTANCE;
			}
		}
		adLoadTimer.schedule(updateAfter, new AdLoadTimeout());
	}

	/**
	 * Does nothing once an ad is chosen. elapsed only labels the report, so 10000 gives [10s].
	 */
	public static final void onAdLoadTimeout(BuyPremiumActivity owner, long elapsed, boolean tryAnyAd) {
		if (owner.hasCurrentAdType()) return;

		AdType lastLoadedAd = null;
		// Iteration follows the type order, so the last loaded entry is the highest loaded type.
		for (Map.Entry<AdType, AdLoadState> entry : owner.getAdStates().entrySet())
			if (entry.getValue() == AdLoadState.LOADED) lastLoadedAd = entry.getKey();

		AnalyticsTracker.event("Getting Premium", "Ad is still not showing [" + (elapsed / 1000L) + "s]",
		                       "Highest=" + lastLoadedAd + " / State=" + owner.getAdStates(), null, false, null, 56);

		// In the early stage with nothing loaded, the flow keeps waiting. Only the final stage
		// gives up with a toast and a reset.
		if (lastLoadedAd != null)
			owner.requestShowAd(lastLoadedAd);

		else if (tryAnyAd) {
			String message = owner.getString(2131689564);
			AppUtilsKt.showToastWhenReady(owner, message, 1);
			owner.resetAds();
		}
	}

	/**
	 * A view that is not found is stored as null, so it is looked up again on the next call.
	 */
	public View _$_findCachedViewById(int i) {
		if (viewCache == null)
			viewCache = new HashMap();

		View view = (View) viewCache.get(i);
		if (view == null) {
			view = findViewById(i);
			viewCache.put(i, view);
		}
		return view;
	}

	/**
	 * Viewless retained fragment whose fields the activity reads and writes directly.
	 */
	public static final class StateFragment extends Fragment {
		public boolean adFlowStarted;
		/**
		 * Wall-clock milliseconds at which the flow started, or 0 when idle.
		 */
		public long adStartTime;
		/**
		 * Null until requestShowAd picks a type. Once set, it blocks any further pick.
		 */
		public AdType chosenAdType;
		/**
		 * Set by the first load timeout, so the next loaded ad is shown regardless of its order.
		 */
		public boolean showAnything;
		/**
		 * Set when a show request is accepted. It keeps a dialog cancel from ending the flow.
		 */
		public boolean adShowing;
		public long lastShownTime;
		public boolean goalAchieved;
		/**
		 * Interstitials shown in this flow. Three ends the chain.
		 */
		public int interstitialOpenedCount;
		/**
		 * Interstitials shown but not yet closed. The flow ends when this falls to zero.
		 */
		public int interstitialShowingCount;
		public TreeMap<AdType, AdLoadState> adStates = createInitialAdStates();

		/**
		 * Every type starts as loading. The copy into a TreeMap orders the entries by AdType
		 * declaration, whatever the capacity or insertion order.
		 */
		public final TreeMap<AdType, AdLoadState> createInitialAdStates() {
			AdType[] types = AdType.values();
			int capacity = AppUtilsKt.growCapacity(types.length);
			Map<AdType, AdLoadState> data = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
			for (AdType type : types)
				data.put(type, AdLoadState.LOADING);

			return new TreeMap<>(data);
		}

		@Override
		public String toString() {
			StringBuilder builder = StringBuilders.concatPair("StateFragment{", "adLoadingState=").append(adStates);
			builder = builder.append("; ").append("isAdFlowStarted=").append(adFlowStarted);
			builder = builder.append("; ").append("chosenAdType=").append(chosenAdType);
			builder = builder.append("; ").append("showAnything=").append(showAnything);
			builder = builder.append("; ").append("isAdShowing=").append(adShowing);
			builder = builder.append("; ").append("isGoalAchieved=").append(goalAchieved);
			builder = builder.append("; ").append("adInterstitialOpenedCount=").append(interstitialOpenedCount);
			builder.append("; ").append("adInterstitialShowingCount=");
			return StringBuilders.appendAndBuild(builder, interstitialShowingCount, "}");
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
		}
	}

	/**
	 * Declaration order sets the preference in the state map: later types rank higher.
	 */
	public enum AdType {
		INTERSTITIAL(3, "Interstitial"),
		REWARDED_VIDEO(128, "RewardedVideo");

		/**
		 * Bit value passed to Appodeal, ORed into masks such as 131.
		 */
		public final int adTypeId;
		/**
		 * Returned by toString, so logs, map dumps and reports show this name.
		 */
		public final String typeName;

		AdType(int typeId, String typeName) {
			this.adTypeId = typeId;
			this.typeName = typeName;
		}

		@Override
		public String toString() {
			return typeName;
		}
	}

	/**
	 * label goes to analytics, while toString, used in logs, gives a different text, such as Show
	 * versus Shown.
	 */
	public enum AdEvent {
		LOADED("Loaded"),
		SHOWN("Show"),
		EXPIRED("Expired"),
		CLICKED("Click"),
		CLOSED("Closed"),
		FINISHED("Finish"),
		FAILED("Failed");

		public final String label;

		AdEvent(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			switch (this) {
				case LOADED: return "Loaded";
				case SHOWN: return "Shown";
				case EXPIRED: return "Expired";
				case CLICKED: return "Clicked";
				case CLOSED: return "Closed";
				case FINISHED: return "Finished";
				default: return "Failed";
			}
		}
	}
}
