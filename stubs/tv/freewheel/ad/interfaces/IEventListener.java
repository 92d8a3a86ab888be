/*
 * Stand-in for the FreeWheel ad SDK, which no registry serves: only the members this app calls.
 */
package tv.freewheel.ad.interfaces;

/** Receives the events of one type, on the main thread. */
public interface IEventListener {

    void run(IEvent event);
}
