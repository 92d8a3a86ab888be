/*
 * Stand-in for the FreeWheel ad SDK, which no registry serves: only the members this app calls.
 */
package tv.freewheel.ad.interfaces;

import java.util.List;

/** One ad of a slot. */
public interface IAdInstance {

    int getAdId();

    /** @return the URLs of the named callback, or null when the ad has none */
    List<String> getEventCallbackURLs(String eventName, String eventType);
}
