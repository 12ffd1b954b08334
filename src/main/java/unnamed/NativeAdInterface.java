package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for a native ad, with getters for its assets and calls for clicks, impressions
 * and view tracking; every call may throw RemoteException.
 * Extends IInterface, so an implementation may sit behind a Binder in another process. Every
 * method, even a plain getter, can throw RemoteException, and callers must handle it.
 */
public interface NativeAdInterface extends IInterface
{
    ResultRequest getMediaRequest() throws RemoteException;

    String getPrice() throws RemoteException;

    List getItems() throws RemoteException;

    String getBody() throws RemoteException;

    ResultRequest getIconRequest() throws RemoteException;

    String getCallToAction() throws RemoteException;

    void recordImpression() throws RemoteException;

    ResultRequest getMainRequest() throws RemoteException;

    /**
     * A primitive double, so an absent rating can never come back as null.
     */
    double getStarRating() throws RemoteException;

    String getTitle() throws RemoteException;

    String getAdvertiser() throws RemoteException;

    NativeAdAsset getAsset() throws RemoteException;

    StoreInfo getStoreInfo() throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    boolean isClickable() throws RemoteException;

    boolean isTrackable() throws RemoteException;

    void trackViews(ResultRequest theRequest, ResultRequest clickable, ResultRequest unclickable) throws RemoteException;

    void attachView(ResultRequest view) throws RemoteException;

    void handleCuePoint(ResultRequest oncuepoint) throws RemoteException;

    void trackView(ResultRequest trackview) throws RemoteException;

    void handleClick(ResultRequest resultRequest) throws RemoteException;

    void untrackView(ResultRequest resultRequest) throws RemoteException;

    List getImages() throws RemoteException;

    String getHeadline() throws RemoteException;

    ResultRequest getAdChoicesContent() throws RemoteException;

    NativeIcon getIcon() throws RemoteException;

    String getStore() throws RemoteException;

    AdChoicesInfo getAdChoicesInfo() throws RemoteException;

    boolean getOverrideImpressionRecording() throws RemoteException;

    ResultRequest getMediaContent() throws RemoteException;

    boolean getOverrideClickHandling() throws RemoteException;

    ResultRequest getWrappedView() throws RemoteException;
}
