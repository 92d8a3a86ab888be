/*
 * Stand-in for the FreeWheel ad SDK, which no registry serves: only the members this app calls.
 */
package tv.freewheel.ad.interfaces;

import java.util.List;

/** An ad break. */
public interface ISlot {

    List<IAdInstance> getAdInstances();

    int getTimePositionClass();
}
