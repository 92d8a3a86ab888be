/*
 * Stand-in for the FreeWheel ad SDK, which no registry serves: only the members this app calls.
 */
package tv.freewheel.ad;

import android.content.Context;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;

/** Holds the ad server and network that new contexts request from. */
public class AdManager implements IAdManager {

    private String serverUrl;

    private int networkId;

    public static IAdManager getInstance(final Context context) {

        return new AdManager();
    }

    @Override
    public String getVersion() {

        return "stand-in";
    }

    @Override
    public void setServer(final String serverUrl) {

        this.serverUrl = serverUrl;
    }

    @Override
    public void setNetwork(final int networkId) {

        this.networkId = networkId;
    }

    @Override
    public IAdContext newContext() {

        return new AdContext(serverUrl, networkId);
    }
}
