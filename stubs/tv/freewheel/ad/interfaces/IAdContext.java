/*
 * Stand-in for the FreeWheel ad SDK, which no registry serves: only the members this app calls.
 */
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;

/** One ad request and the slots it answered with. */
public interface IAdContext {

    IConstants getConstants();

    void setActivity(Activity activity);

    void setProfile(String profile, String globalProfile, String mobileProfile, String xmlProfile);

    void setSiteSection(String id, int random, int networkId, int idType, int fallbackId);

    void setVideoAsset(String id, double duration, String location, int autoPlayType, int random,
            int networkId, int idType, int fallbackId, int durationType);

    void addEventListener(String eventType, IEventListener listener);

    void addKeyValue(String key, String value);

    void submitRequest(double timeoutSeconds);

    List<ISlot> getTemporalSlots();

    List<ISlot> getSlotsByTimePositionClass(int timePositionClass);

    void registerVideoDisplayBase(FrameLayout displayBase);

    void setActivityState(int activityState);

    void setVideoState(int videoState);

    void dispose();
}
