/*
 * Exercises the premium screen, date sync, install referrer and ad display under Robolectric, with
 * one app start per test. appStarted waits until the app's billing task is connecting, ready or
 * unavailable. storeBillingService registers a billing service for the store's bind intent and
 * restarts billing if it had already given up. Premium state is read back through PremiumHelpers
 * and through the main screen's title, which switches between the app name and its pro name. Ads
 * are allowed by setting the ads start date to now, and a premium day is earned either with
 * recordGivenPremiumTime or with three interstitials.
 */
package briretro.reedy.feat.buypremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import briretro.reedy.R;
import briretro.reedy.core.ReedyApp;
import briretro.reedy.ads.BannerView;
import briretro.reedy.core.ads.NativeView;
import briretro.reedy.feat.customtext.CustomTextActivity;
import briretro.reedy.feat.main.MainActivity;
import com.appodeal.ads.Appodeal;
import com.yandex.metrica.MetricaEventHandler;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import unnamed.AnalyticsReceiver;
import unnamed.AppRegistry;
import unnamed.AppodealManager;
import unnamed.BillingService;
import unnamed.ContextHolder;
import unnamed.DateSyncTask;
import unnamed.InternalNativeAd;
import unnamed.SntpServer;
import unnamed.TaskState;
import unnamed.UriUtils;
import unnamed.PremiumHelpers;
import unnamed.ReaderPreferences;
import unnamed.WrongLanguageDialog;

/** Jobs 15, 16, 20: the premium screen (buy unpaid, earn days by ads) and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class BuyPremiumActivityTest {

    /**
     * Runs the tasks queued on the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for this test's app to finish its start thread (it starts billing after the configs). */
    @Before
    public void appStarted() throws Exception {
        // Polls for up to about 15 s (300 × 50 ms) until billing has left its first state, since
        // later steps read it or restart it.
        TaskState billing = ((ReedyApp) RuntimeEnvironment.getApplication()).billing;
        for (int i = 0; i < 300 && !billing.isConnecting && !billing.isIabReady && !billing.isUnavailable; i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(billing.isConnecting || billing.isIabReady || billing.isUnavailable);
    }

    /**
     * A fresh MainActivity on each call, so the title reflects the premium state at that moment.
     */
    private static String mainTitle() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((TextView) m.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Opens premium from the main menu the way a user would, and checks that the started intent
     * names BuyPremiumActivity before building it.
     */
    private static BuyPremiumActivity openFromMenu() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.onItemSelected(40); // the menu's premium item
        Intent started = shadowOf(m).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BuyPremiumActivity.class.getName(), started.getComponent().getClassName());
        BuyPremiumActivity a = Robolectric.buildActivity(BuyPremiumActivity.class, started).setup().get();
        idle();
        return a;
    }

    /**
     * Depth-first search for a TextView with exactly this text, whether shown or not; the first
     * match wins.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The device has the store's billing service: the stand-in, which answers unpaid. */
    private static void storeBillingService() throws Exception {
        // The package manager is told that the bind intent resolves to the service below, and
        // binding to that component yields BillingService.Stub as the binder.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), new BillingService.Stub());
        // The app started billing before the service was there; start it again now that it is.
        TaskState billing = AppRegistry.getApplication().billing;
        // Up to 100 polls of 50 ms for billing to become ready or unavailable.
        for (int i = 0; i < 100 && !billing.isIabReady && !billing.isUnavailable; i++) { idle(); Thread.sleep(50); }
        if (billing.isUnavailable) {
            // If billing had already found no service, the private helper field is cleared by
            // reflection so that start sets billing up again against the registered service.
            Field helper = TaskState.class.getDeclaredField("helper");
            helper.setAccessible(true);
            helper.set(billing, null);
            billing.start();
        }
        // The test fails if billing never becomes ready within 100 more polls.
        for (int i = 0; i < 100 && !billing.isIabReady; i++) { idle(); Thread.sleep(50); }
        assertTrue(billing.isIabReady);
    }

    @Test
    public void buyScreenShowsOffersAndPurchaseThroughStandInStaysUnpaid() throws Exception {
        // The store reports a yearly purchase whose signature no key of the app verifies: it counts for nothing.
        String[] owned = {"inapp", ContextHolder.premiumSku, "{\"orderId\":\"GPA.1\",\"productId\":\""
                + ContextHolder.premiumSku + "\",\"purchaseTime\":1,\"purchaseToken\":\"t1\"}", "c2lnbmVk"};
        // The purchase joins the list the service reports as owned and is removed in finally so it
        // does not reach other tests.
        BillingService.Stub.ownedPurchases.add(owned);
        try {
            storeBillingService();
            TaskState billing = AppRegistry.getApplication().billing;
            // Waits until billing has loaded its purchases; an empty list means the owned purchase
            // was not accepted.
            for (int i = 0; i < 100 && billing.purchases == null; i++) { idle(); Thread.sleep(50); }
            assertTrue(billing.purchases.isEmpty());
        } finally {
            BillingService.Stub.ownedPurchases.remove(owned);
        }
        BuyPremiumActivity a = openFromMenu();
        // Both offer buttons and the ad call-to-action must be on screen, and the yearly title
        // must not be empty.
        View year = a.findViewById(R.id.BuyPremium_TopBuyArea_YearBtn), month = a.findViewById(R.id.BuyPremium_TopBuyArea_MonthBtn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.BuyPremium_TopBuyArea).getVisibility());
        assertTrue(year.isShown() && month.isShown());
        assertTrue(((TextView) a.findViewById(R.id.BuyPremium_TopBuyArea_YearTitle)).getText().length() > 0);
        assertTrue(a.findViewById(R.id.BuyPremium_AdArea_CTAButton).isShown());

        // Clicking both offers buys nothing here, so neither a purchase nor active premium follows
        // and the title stays the plain app name.
        year.performClick();
        month.performClick();
        idle();
        assertFalse(PremiumHelpers.isPremiumPurchased());
        assertFalse(PremiumHelpers.isPremiumActive());
        assertEquals(a.getString(R.string.app_name), mainTitle());
    }

    @Test
    public void threeInterstitialsGiveADayOfPremiumAndTheProTitle() {
        BuyPremiumActivity a = openFromMenu();
        assertEquals(a.getString(R.string.app_name), mainTitle());
        // The stand-in always has a video; a network without one reports it so.
        a.onRewardedVideoFailedToLoad();
        a.findViewById(R.id.BuyPremium_AdArea_CTAButton).performClick();
        idle();

        WrongLanguageDialog alert = (WrongLanguageDialog) a.getSupportFragmentManager().findFragmentByTag("interstitialAlert");
        assertNotNull(alert);
        // Confirming the alert with the platform's OK text starts the run of interstitials.
        find(alert.getDialog().getWindow().getDecorView(), a.getString(android.R.string.ok)).performClick();
        idle();
        View[] shown = new View[3];
        // The first interstitial is up at once, and each next one appears after 5 s of looper time
        // and must be a different view from the one before.
        for (int i = 0; i < 3; i++) {
            if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            shown[i] = Appodeal.shownAd;
            assertNotNull("interstitial " + (i + 1) + " shown", shown[i]);
            if (i > 0) assertNotSame("interstitial " + (i + 1) + " opens over the last", shown[i - 1], shown[i]);
        }
        // Closed newest first through each view's close text, after which no ad is left shown.
        for (int i = 2; i >= 0; i--) find(shown[i], "\u00d7").performClick();
        idle();
        assertEquals(null, Appodeal.shownAd);

        // Three interstitials earn exactly one day, shown as number plus unit text, which makes
        // premium active without a purchase and the main title the pro one.
        assertEquals(1, PremiumHelpers.getPremiumDays());
        assertEquals("1 day", ((TextView) a.findViewById(R.id.BuyPremium_AdArea_GivenPremium_NumberOfDays)).getText() + " "
                + ((TextView) a.findViewById(R.id.BuyPremium_AdArea_GivenPremium_DescrOfDays)).getText());
        assertTrue(PremiumHelpers.isPremiumActive());
        assertFalse(PremiumHelpers.isPremiumPurchased());
        assertEquals(a.getString(R.string.app_name_pro), mainTitle());
    }

    @Test
    public void dateSyncKeepsTheTimeServersDateAndCountsAClockSetBackWithoutIt() throws Exception {
        ReaderPreferences config = AppRegistry.getMainConfig();
        // The setting points the sync at the time-server stand-in, whose date is 10 days on.
        SntpServer server = new SntpServer(10 * 86400_000L).start();
        try {
            // Each check allows 5 s: the real date must be now plus 864,000 s, the stored
            // difference 864,000 s, and the sync date the local now.
            long real = PremiumHelpers.syncDateWithServer(true, 0);
            assertEquals(UriUtils.currentUnixSeconds() + 10 * 86400, real / 1000, 5);
            assertEquals(10 * 86400, config.getRealDateDiff(), 5);
            assertEquals(UriUtils.currentUnixSeconds(), config.getSyncDate(), 5);
        } finally {
            server.stop();
        }
        // No server can be asked, and the clock reads a day earlier than at the last check.
        System.setProperty(DateSyncTask.SERVER_PROPERTY, "127.0.0.1:0");
        try {
            // The last local date is set a day after now, as if the clock had gone back 86,400 s,
            // and the difference must grow from 10 to 11 days (950,400 s) without any server.
            config.setLastLocalDate(UriUtils.currentUnixSeconds() + 86400);
            assertEquals(0, PremiumHelpers.syncDateWithServer(true, 0));
            assertEquals(11 * 86400, config.getRealDateDiff(), 5);
        } finally {
            // Cleared in finally so later tests do not inherit the unreachable server.
            System.clearProperty(DateSyncTask.SERVER_PROPERTY);
        }
    }

    @Test
    public void installReferrerBroadcastReachesTheAnalyticsReceivers() {
        // Both referrer lists are static, so they are emptied before the first broadcast.
        AnalyticsReceiver.referrers.clear();
        MetricaEventHandler.referrers.clear();
        // The intent is addressed straight to the app's receiver, and the referrer stays
        // percent-encoded: both lists must hold that exact string.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), briretro.reedy.InstallReferrerReceiver.class))
                .putExtra("referrer", "utm_source%3Dtest%26utm_medium%3Dcpc");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
        assertEquals(1, AnalyticsReceiver.referrers.size());
        assertEquals("utm_source%3Dtest%26utm_medium%3Dcpc", AnalyticsReceiver.referrers.get(0));
        assertEquals(AnalyticsReceiver.referrers, MetricaEventHandler.referrers);

        // A blank referrer goes no further.
        RuntimeEnvironment.getApplication().sendBroadcast(intent.putExtra("referrer", " "));
        idle();
        assertEquals(1, AnalyticsReceiver.referrers.size());
    }

    @Test
    public void bannerShowsWithoutPremiumAndNotWithIt() throws Exception {
        // A new install sees no ads until its ads start date; this install has reached it.
        assertFalse(AppodealManager.instance.isInitAllowed());
        // Setting the start date to now allows ads, so the free screen gets a shown banner with
        // content.
        AppRegistry.getMainConfig().setAdsEpochDate(UriUtils.currentUnixSeconds());
        CustomTextActivity free = Robolectric.buildActivity(CustomTextActivity.class).setup().get();
        idle();
        BannerView banner = free.findViewById(R.id.AdBanner);
        assertTrue(banner.isShown());
        assertTrue(banner.getChildCount() > 0);

        // One recorded premium day makes the next screen hide its banner and leave it empty.
        PremiumHelpers.recordGivenPremiumTime(); // a day of premium earned
        CustomTextActivity premium = Robolectric.buildActivity(CustomTextActivity.class).setup().get();
        idle();
        banner = premium.findViewById(R.id.AdBanner);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void nativeAdOnTheMainScreenOpensPremiumAndGoesWithPremiumDays() throws Exception {
        AppRegistry.getMainConfig().setAdsEpochDate(UriUtils.currentUnixSeconds()); // ads allowed, as above
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NativeView nativeAd = main.get().findViewById(R.id.NativeAd);
        // The ad in the view is the app's internal native ad, and its title and call-to-action
        // texts are looked up inside the view.
        InternalNativeAd ad = (InternalNativeAd) nativeAd.adWrapper.ad;
        View title = find(nativeAd, ad.getTitle());
        assertTrue(title.isShown());
        assertTrue(find(nativeAd, ad.getCallToAction()).isShown());
        ((View) title.getParent()).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyPremiumActivity.class.getName(), started.getComponent().getClassName());

        PremiumHelpers.recordGivenPremiumTime(); // a day of premium earned there, then back
        // Pausing and resuming the same main screen must empty the native ad view once premium is
        // active.
        main.pause().resume();
        assertEquals(0, nativeAd.getChildCount());
    }

    @Test
    public void dayEarnedByAClockSetBackGivesNoPremiumAndNoNewEarning() throws Exception {
        ReaderPreferences config = AppRegistry.getMainConfig();
        // The day was earned when the clock read an hour later than it reads now.
        ArrayList<Integer> dates = new ArrayList<>();
        // An earning date an hour ahead of now counts for nothing: no active premium, no days, and
        // the next earning is more than 3500 s away.
        dates.add(UriUtils.currentUnixSeconds() + 3600);
        config.setGivenPremiumDates(dates);

        assertFalse(PremiumHelpers.isPremiumActive());
        assertEquals(0, PremiumHelpers.getPremiumDays());
        assertTrue(PremiumHelpers.getSecondsUntilNextEarn() > 3500);
        BuyPremiumActivity a = openFromMenu();
        // The ad area must be hidden and the notice shown, and clicking the call-to-action must
        // start no ad flow.
        assertEquals(View.GONE, a.findViewById(R.id.BuyPremium_AdArea).getVisibility());
        assertTrue(a.findViewById(R.id.BuyPremium_AdNotice).isShown());
        a.onAdClick(a.findViewById(R.id.BuyPremium_AdArea_CTAButton));
        assertFalse(a.isAdFlowStarted());
        assertEquals(a.getString(R.string.app_name), mainTitle());
    }
}
