/*
 * Stand-in for the FreeWheel ad SDK, which no registry serves: only the members this app calls.
 */
package tv.freewheel.ad.interfaces;

/** The ad manager: where ads are requested from. */
public interface IAdManager {

    String getVersion();

    void setServer(String serverUrl);

    void setNetwork(int networkId);

    IAdContext newContext();
}
