/*
 * Decides whether Premium is active from two values in the main config: a purchase flag, cached in
 * isPremium and stored as "isPremiumPurchased", and a list of given-Premium timestamps that each
 * add a day. checkPremium runs one check at a time under a semaphore and throttles repeat calls.
 * It then either settles from the billing state at once or starts a background task that compares
 * the purchase time with a server-synced date. Every path after acquiring the permit ends in
 * finishPremiumCheck. A miss counter rises on failed checks and, at 20, clears the purchase flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Static helpers for the periodic Premium check
 */
public final class PremiumHelpers {

    /**
     * A single fair permit. checkPremium takes it, and only finishPremiumCheck releases it. A path
     * that returned without finishing would leave no permits, and every later non-restore check
     * would stop early.
     */
    public static final Semaphore premiumCheckLock = new Semaphore(1, true);

    /**
     * Unix seconds of the last check that passed the throttle. It starts at 0, so the first check
     * is never throttled.
     */
    public static int lastCheckTime = 0;
    public static int unusedCounter = 0;

    /**
     * Updates the cached value and the stored key together, so isPremiumPurchased sees the change
     * without rereading storage.
     */
    public static final void setPremiumPurchased(boolean value) {
        Logger.info("PremiumHelpers", "Setting isPremiumPurchased=" + value);

        ReaderPreferences config = AppRegistry.getMainConfig();
        config.isPremium = value;
        config.put4("isPremiumPurchased", value);
    }

    public static final int getPremiumDays() {
        // Seconds become days, rounded up. For example, 90000 s is 1.04 days, which gives 2, while
        // 0 s gives 0.
        double result = Math.ceil(getPremiumTimeLeft() / 60f / 60f / 24f);
        return CommonUtils.doubleToIntExact(result);
    }

    public static final int getSecondsUntilNextEarn() {
        int now = UriUtils.currentUnixSeconds();
        ReaderPreferences config = AppRegistry.getMainConfig();
        ArrayList<Integer> adDates = config.getGivenPremiumDates();

        Integer lastAdDate = CollectionsKt.lastOrNull(adDates);
        // With no dates, now minus 0 is a huge elapsed time, so any required wait is already over.
        int result = now - (lastAdDate != null ? lastAdDate : 0);

        int premiumDays = getPremiumDays();

        // Required wait by days left: below 2 days none, exactly 2 days 1200 s, otherwise 18000 s.
        // Example: 3 days left and the last date 3600 s ago gives 18000 - 3600 = 14400 s; once the
        // wait has passed, the result is 0.
        int requiredTime = 60 * 60 * 5; // 5 hours
        if (premiumDays < 2)
            requiredTime = 0; // now
        else if (premiumDays == 2)
            requiredTime = 60 * 20; // 20 minutes

        result = Math.max(requiredTime - result, 0);

        return result;
    }

    public static final int getPremiumTimeLeft() {
        ReaderPreferences config = AppRegistry.getMainConfig();
        ArrayList<Integer> adDates = config.getGivenPremiumDates();
        // At most the five latest dates count, so at most five days can be stacked.
        int realDates = 5;
        int premiumTime = 0, nowDate = UriUtils.currentUnixSeconds();

        int size = adDates.size();
        // No dates means no granted time.
        if (size <= 0)
            return 0;

        // only the last dates count, each one gives a day of Premium
        for (int i = size - Math.min(size, realDates); i < size; i++) {
            Intrinsics.checkExpressionValueIsNotNull(adDates.get(i), "adDates[i]");
            int dateSecs = adDates.get(i);
            // Dates in the future are skipped until they arrive.
            if (dateSecs <= nowDate) {
                // Time left from the previous block is carried over, so the blocks stack. Example:
                // dates t and t+3600. The first block ends at t+86400. The second carries 82800 s
                // over and ends at t+172800, two full days after t.
                int expiredTime = Math.max(premiumTime - dateSecs, 0);
                premiumTime = (dateSecs + (60 * 60 * 24)) + expiredTime;
            }
        }

        return Math.max(premiumTime - nowDate, 0);
    }

    public static final void recordGivenPremiumTime() {
        Logger.debug("PremiumHelpers", (CharSequence) "Saving given Premium time");
        ReaderPreferences config = AppRegistry.getMainConfig();
        ArrayList<Integer> adDates = AppRegistry.getMainConfig().getGivenPremiumDates();
        int nowDate = UriUtils.currentUnixSeconds();

        // Appends to the list read from config and writes it back, so the new date takes part in
        // the next getPremiumTimeLeft call.
        adDates.add(nowDate);
        config.setGivenPremiumDates(adDates);

        config = AppRegistry.getMainConfig();
        config.put4(
            "givenPremiumCount",
            config.getHashObject().optInt("givenPremiumCount", 0) + 1
        );

        Logger5 writer = Logger.writer;
        // The guard means getSecondsUntilNextEarn is computed only when level 400 is logged.
        if (writer.isEnabled(400)) {
            writer.log(
                "PremiumHelpers",
                400,
                "Next earn time: " + getSecondsUntilNextEarn() + "s (" + (getSecondsUntilNextEarn() / 60) + "m)",
                Logger5.NO_CAUSE,
                ArrayConstants.EMPTY_OBJECTS
            );
        }
    }

    public static final boolean hasPremiumTime() {
        int timeLeft = getPremiumTimeLeft();
        return timeLeft > 0;
    }

    public static final boolean needsPremiumRecheck() {
        // Uses the same threshold of 20 misses at which the background check clears the purchase
        // flag.
        return !isPremiumPurchased() && AppRegistry.getMainConfig().getPremiumMissCount() >= 20;
    }

    public static final boolean isPremiumPurchased() {
        ReaderPreferences config = AppRegistry.getMainConfig();
        // Lazy cache. The first call reads the stored key (default false) and keeps it; later
        // calls return the cached value until setPremiumPurchased replaces it.
        if (config.isPremium != null)
            return config.isPremium;

        boolean result = config.getHashObject().optBoolean("isPremiumPurchased", false);
        config.isPremium = result;

        return result;
    }

    public static final boolean isPremiumActive() {
        return isPremiumPurchased() || hasPremiumTime();
    }

    public static void checkPremium(boolean isRestore, Function1 callback, int mask) {
        // Default-argument bridge. Bit 1 resets isRestore to false and bit 2 drops the callback.
        // For example, mask 3 runs checkPremium(false, null).
        if ((mask & 1) != 0) {
            isRestore = false;
        }

        if ((mask & 2) != 0) {
            callback = null;
        }

        checkPremium(isRestore, callback);
    }

    public static final void checkPremium(boolean isRestore, Function1<? super Boolean, Unit> callback) {
        // A non-restore call returns when the permit is taken. A restore call blocks in acquire
        // until the running check releases the permit. An interrupt is rethrown unchecked.
        if (premiumCheckLock.availablePermits() > 0 || isRestore) {
            try {
                premiumCheckLock.acquire();
            } catch (InterruptedException e) {
                throw sneakyThrow(e);
            }
        } else {
            Logger.debug("PremiumHelpers", (CharSequence) "Premium is already being checked at the moment");
            return;
        }

        int nowDate = UriUtils.currentUnixSeconds();

        // A non-restore call within 600 s of the last passing check finishes unchanged.
        // lastCheckTime is set only after this test, so throttled calls don't extend the window.
        if (!isRestore && nowDate - lastCheckTime < 60 * 10) { // 10 mins
            Logger.debug("PremiumHelpers", (CharSequence) "Premium was already checked recently");
            finishPremiumCheck(callback, false);
            return;
        }

        lastCheckTime = nowDate;

        // Without a purchase flag and with no pending misses there is nothing to confirm or
        // expire.
        if (!isPremiumPurchased() && AppRegistry.getMainConfig().getPremiumMissCount() <= 0) {
            Logger.debug("PremiumHelpers", (CharSequence) "No sense to check Premium");
            finishPremiumCheck(callback, false);
            return;
        }

        TaskState taskState = AppRegistry.getApplication().billing;
        // This exit comes after lastCheckTime is set, so a non-restore retry is throttled for 10
        // minutes even though billing wasn't queried.
        if (taskState.disposed || taskState.service == null || taskState.busy) {
            Logger.info("PremiumHelpers", "Cannot check the Premium now: IAB is not ready");
            finishPremiumCheck(callback, false);
            return;
        }

        Logger.debug("PremiumHelpers", (CharSequence) ("Checking purchased Premium // force=" + isRestore));

        // Snapshots taken before any change, so notifyPremiumChanged can tell whether the flag or
        // the recheck state flipped.
        final boolean wasPremiumPurchased = isPremiumPurchased();
        final boolean hadPremiumRecheck = needsPremiumRecheck();

        String subscriptionSku = ContextHolder.subscriptionSku;
        Intrinsics.checkParameterIsNotNull(subscriptionSku, "sku");
        HashMap<String, Purchase> purchases = taskState.purchases;
        // An owned subscription settles the check on the calling thread: the flag is set and the
        // misses are reset.
        if ((purchases != null ? purchases.get(subscriptionSku) : null) != null) {
            Logger.debug("PremiumHelpers", (CharSequence) "User has an active subscription");
            Logger.debug("PremiumHelpers", (CharSequence) "Premium is active");
            setPremiumPurchased(true);
            AppRegistry.getMainConfig().setPremiumMissCount(0);
            notifyPremiumChanged(callback, wasPremiumPurchased, hadPremiumRecheck);
            return;
        }

        // Checks the one-time Premium SKU off the calling thread. The purchase counts as expired
        // more than 365 days after its purchase time, measured against the real date when one is
        // known.
        final class PremiumCheckTask extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                TaskState ts = AppRegistry.getApplication().billing;

                Purchase purchase = null;
                String sku = ContextHolder.premiumSku;

                if (ts == null) {
                    throw null;
                }
                Intrinsics.checkParameterIsNotNull(sku, "sku");
                if (ts.purchases != null) {
                    purchase = ts.purchases.get(sku);
                }

                int purchaseTime;

                if (purchase != null) {
                    purchaseTime = CommonUtils.toSeconds(purchase.purchaseTime);
                    Logger.debug("PremiumHelpers", (CharSequence) ("User has a Premuim purchase (" + UriUtils.dateFromSeconds(purchaseTime) + "): " + purchase));
                    // Passing true forces a server query. With false and a sync newer than 14
                    // days, syncDateWithServer returns 0, which falls through to the assumed-date
                    // path below.
                    int realTime = CommonUtils.toSeconds(
                            syncDateWithServer((isRestore || AppRegistry.getMainConfig().getPremiumMissCount() > 0), 0)
                    );

                    if (purchaseTime <= 0) {
                        // the purchase time can't be zero or less
                        Logger.debug("PremiumHelpers", "Purchase date is less that zero // " + purchase);
                        incrementMissCount();
                    } else if (realTime <= 0) {
                        // fallback, check using the assumed date
                        int assumedDate = UriUtils.currentUnixSeconds() + AppRegistry.getMainConfig().getRealDateDiff();
                        Logger.debug("PremiumHelpers", (CharSequence) ("Checking using the assumed date: " + UriUtils.dateFromSeconds(assumedDate)));

                        // 31536000 s is 365 days. The test is inclusive, so exactly one year still
                        // counts as active.
                        if (assumedDate - purchaseTime <= 60 * 60 * 24 * 365) {
                            Logger.debug("PremiumHelpers", (CharSequence) "Premium is active");
                            setPremiumPurchased(true);
                            AppRegistry.getMainConfig().setPremiumMissCount(0);
                        } else {
                            incrementMissCount();
                        }
                    } else if (realTime - purchaseTime > 60 * 60 * 24 * 365) {
                        // Premium is expired, so the purchase gets consumed
                        setPremiumPurchased(false);

                        IabResult result = ts.consume(purchase);
                        String purchaseId = purchase.orderId;
                        // On success the misses go back to 0. On failure, setting the count to
                        // exactly 20 makes needsPremiumRecheck true and lets the check below clear
                        // the flag.
                        if (result.isSuccess()) {
                            AppRegistry.getMainConfig().setPremiumMissCount(0);
                            AnalyticsTracker.trackEvent(
                                    "In-app Billing", "Consumption complete", purchaseId, null, false, null, 56
                            );
                        } else {
                            // force recheck on error
                            AppRegistry.getMainConfig().setPremiumMissCount(20);
                            AnalyticsTracker.trackEvent(
                                    "In-app Billing", "Consumption error", result, null, false, null, 56
                            );
                            Logger.error("PremiumHelpers", "Cannot consume purchase [" + purchaseId + "] // " + result);
                        }
                    } else {
                        Logger.debug("PremiumHelpers", (CharSequence) "Premium is active");
                        setPremiumPurchased(true);
                        AppRegistry.getMainConfig().setPremiumMissCount(0);
                    }
                } else if (isPremiumPurchased()) {
                    // check expiration
                    Logger.debug("PremiumHelpers", (CharSequence) "No Premium purchases found");
                    // A flag set with no purchase behind it adds one miss per check; after 20 such
                    // checks the block below clears it. With no purchase and no flag, nothing
                    // changes.
                    incrementMissCount();
                }

                if (AppRegistry.getMainConfig().getPremiumMissCount() >= 20) {
                    // mark purchased Premium as expired
                    setPremiumPurchased(false);
                }

                notifyPremiumChanged(callback, wasPremiumPurchased, hadPremiumRecheck);

                return Unit.INSTANCE;
            }

            public PremiumCheckTask() {
                super(0);
            }
        }

        // The permit stays held until the task reaches notifyPremiumChanged.
        AsyncKt.runTaskWithDefaults(false, false, new PremiumCheckTask(), 3);
    }

    public static final void incrementMissCount() {
        // Read, add one, then write back, from whichever thread is running the check.
        int missCount = AppRegistry.getMainConfig().getPremiumMissCount() + 1;
        Logger.debug("PremiumHelpers", (CharSequence) ("Premium is missed " + missCount + " times"));

        AppRegistry.getMainConfig().setPremiumMissCount(missCount);
    }

    public static final void notifyPremiumChanged(Function1<? super Boolean, Unit> callback, Boolean wasPremium, Boolean hadPremiumRecheck) {
        // True when the purchase flag or the recheck state differs from its snapshot. A null
        // snapshot is ignored. Example: the flag was true, and the 20th miss cleared it, so the
        // result is true.
        boolean result =
            (wasPremium != null && !Intrinsics.areEqual(wasPremium, Boolean.valueOf(isPremiumPurchased())))
                ||
            (hadPremiumRecheck != null && !Intrinsics.areEqual(hadPremiumRecheck, Boolean.valueOf(needsPremiumRecheck())));
        finishPremiumCheck(callback, result);
    }

    public static final void finishPremiumCheck(Function1<? super Boolean, Unit> callback, boolean hasSomethingChanged) {
        Logger.debug(
            "PremiumHelpers",
            (CharSequence) ("Checking purchased Premium done // hasSomethingChanged=" + hasSomethingChanged
                    + " / missCount=" + AppRegistry.getMainConfig().getPremiumMissCount())
            );

        // Released before the callback runs, so a callback that starts another check finds the
        // permit free.
        premiumCheckLock.release();

        if (callback != null) {
            callback.invoke(hasSomethingChanged);
        }

        // updateNotifier is emitted only when the purchase flag or the recheck state changed.
        if (hasSomethingChanged) {
            // notify about the Premium change
            AppRegistry.getApplication().billing.updateNotifier.emit((Object) null);
        }
    }

    /**
     * Synchronizes the date with the time servers and saves the difference
     * between the real date and the local one
     * @return the real date in milliseconds, 0 or less if it is unknown
     */
    public static final long syncDateWithServer(boolean isRestore, long _realDate) {
        Logger.debug("PremiumHelpers", (CharSequence) ("Date synchronization // force=" + isRestore + " / _realDate=" + _realDate));
        int nowDate = UriUtils.currentUnixSeconds();
        int lastDate = AppRegistry.getMainConfig().getLastLocalDate();
        // if local date has been moved into the past
        if (lastDate > nowDate) {
            // Example: stored 1000100, now 1000000. Adding 100 s to the offset keeps the assumed
            // date from moving backwards.
            int lastDiff = lastDate - nowDate;
            // fire an analytics event
            AnalyticsTracker.trackEvent(
                    "System",
                    "Local date moved into the past (sec)",
                    UriUtils.dateFromSeconds(nowDate) + " <- " + UriUtils.dateFromSeconds(lastDate),
                    Integer.valueOf(lastDiff),
                    false,
                    null,
                    48
            );
            // add this amount of time to the differ to report the correct date
            ReaderPreferences config = AppRegistry.getMainConfig();
            config.setRealDateDiff(
                    config.getRealDateDiff() + lastDiff
            );
        }

        // Stored on every call, so the next call can detect a backward jump of the local clock.
        AppRegistry.getMainConfig().put4("lastLocalDate", nowDate);

        // sync with the time servers when forced or when the last sync is older than 2 weeks
        if (isRestore || (_realDate <= 0 && Math.abs(AppRegistry.getMainConfig().getHashObject().optInt("syncDate", 0) - nowDate) > 60 * 60 * 24 * 14)) {
            // Servers are queried when forced, or when no date is passed in and the stored
            // syncDate is more than 1209600 s from now in either direction. Without a network, the
            // date passed in is returned unchanged.
            if (NetworkKt.isNetworkAvailable(AppContext.getContext(), false)) {
                // In debug builds this throws on the UI thread, because the loop below blocks in
                // 50 ms sleeps.
                if (AppContext.debug && AsyncKt.isUiThread()) {
                    throw new RuntimeException("Should be run on the non-main thread only");
                }

                // Every DateSyncTask shares these sets and this counter. The wait loop below reads
                // only successCount and resultSet.
                AtomicInteger successCount = new AtomicInteger(0);
                ConcurrentSkipListSet resultSet = new ConcurrentSkipListSet();
                ConcurrentSkipListSet latencySet = new ConcurrentSkipListSet();
                ConcurrentSkipListSet offsetSet = new ConcurrentSkipListSet();
                for (String url : UriUtils.ntpServers) {
                    AsyncKt.runOnPool(
                        true,
                        true,
                        new DateSyncTask(url, latencySet, offsetSet, resultSet, successCount)
                    );
                }

                // Polls every 50 ms until more than one task has succeeded or resultSet holds as
                // many values as there are servers.
                while (successCount.get() <= 1 && resultSet.size() < UriUtils.ntpServers.length) {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        throw sneakyThrow(e);
                    }
                }

                // The set is sorted, so last() is the latest date reported; the later of it and
                // the date passed in is kept.
                long realDate = ((Number) resultSet.last()).longValue();
                _realDate = Math.max(_realDate, realDate);
            }
        }

        if (_realDate > 0) {
            Logger.info("PremiumHelpers", "Got the real date: " + new Date(_realDate));
            int realDateSecs = UriUtils.currentUnixSeconds();
            // The offset is server seconds minus local seconds. Example: a server at 1000060 and a
            // local clock at 1000000 give 60. This replaces any offset added for clock jumps.
            int realDateDiffer = CommonUtils.toSeconds(_realDate) - realDateSecs;
            // save the differ between the real date and system one
            // to report the correct date next times
            AppRegistry.getMainConfig().setRealDateDiff(realDateDiffer);
            AppRegistry.getMainConfig().put4("syncDate", realDateSecs);
        }

        return _realDate;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the checked exception is rethrown unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
