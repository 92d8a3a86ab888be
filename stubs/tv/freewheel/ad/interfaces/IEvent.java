/*
 * Stand-in for the FreeWheel ad SDK, which no registry serves: only the members this app calls.
 */
package tv.freewheel.ad.interfaces;

import java.util.HashMap;

/** An event of the ad context. */
public interface IEvent {

    String getType();

    HashMap<String, Object> getData();
}
