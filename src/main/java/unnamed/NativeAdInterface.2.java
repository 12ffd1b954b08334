package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for a native ad, with getters for its assets and calls for clicks, impressions
 * and view tracking; every call may throw RemoteException.
 */
public interface NativeAdInterface extends IInterface {
    void handleClick(ResultRequest resultRequest) throws RemoteException;

    void trackViews(ResultRequest view, ResultRequest hashMapWrapper, ResultRequest hashMapWrapper2) throws RemoteException;

    void untrackView(ResultRequest resultRequest) throws RemoteException;

    Bundle getExtras() throws RemoteException;

    List getImages() throws RemoteException;

    String getHeadline() throws RemoteException;

    ResultRequest getAdChoicesContent() throws RemoteException;

    String getBody() throws RemoteException;

    String getCallToAction() throws RemoteException;

    double getStarRating() throws RemoteException;

    VideoControllerBinder getVideoController() throws RemoteException;

    NativeIcon getIcon() throws RemoteException;

    String getStore() throws RemoteException;

    AdChoicesInfo getAdChoicesInfo() throws RemoteException;

    String getPrice() throws RemoteException;

    String getAdvertiser() throws RemoteException;

    boolean getOverrideImpressionRecording() throws RemoteException;

    ResultRequest getMediaContent() throws RemoteException;

    boolean getOverrideClickHandling() throws RemoteException;

    ResultRequest getWrappedView() throws RemoteException;

    void recordImpression() throws RemoteException;
}
