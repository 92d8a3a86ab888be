/*
 * Stand-in for the FreeWheel ad SDK, which no registry serves: only the members this app calls.
 */
package tv.freewheel.ad.interfaces;

/** The SDK's constants; each value is distinct. */
public class IConstants {

    public int TIME_POSITION_CLASS_PREROLL() { return 1; }
    public int TIME_POSITION_CLASS_MIDROLL() { return 2; }
    public int TIME_POSITION_CLASS_POSTROLL() { return 3; }
    public int TIME_POSITION_CLASS_OVERLAY() { return 4; }

    public int ACTIVITY_STATE_CREATE() { return 11; }
    public int ACTIVITY_STATE_START() { return 12; }
    public int ACTIVITY_STATE_RESUME() { return 13; }
    public int ACTIVITY_STATE_PAUSE() { return 14; }
    public int ACTIVITY_STATE_STOP() { return 15; }
    public int ACTIVITY_STATE_RESTART() { return 16; }
    public int ACTIVITY_STATE_DESTROY() { return 17; }

    public int VIDEO_STATE_PLAYING() { return 21; }
    public int VIDEO_STATE_PAUSED() { return 22; }
    public int VIDEO_STATE_COMPLETED() { return 23; }
    public int VIDEO_STATE_STOPPED() { return 24; }

    public int ID_TYPE_CUSTOM() { return 31; }
    public int VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED() { return 41; }
    public int VIDEO_ASSET_DURATION_TYPE_EXACT() { return 51; }

    public String EVENT_REQUEST_COMPLETE() { return "requestComplete"; }
    public String EVENT_ERROR() { return "error"; }
    public String EVENT_SLOT_STARTED() { return "slotStarted"; }
    public String EVENT_SLOT_ENDED() { return "slotEnded"; }
    public String EVENT_AD_IMPRESSION() { return "adImpression"; }
    public String EVENT_AD_IMPRESSION_END() { return "adImpressionEnd"; }
    public String EVENT_AD_BUFFERING_START() { return "bufferingStart"; }
    public String EVENT_AD_BUFFERING_END() { return "bufferingEnd"; }

    public String INFO_KEY_SUCCESS() { return "success"; }
    public String INFO_KEY_MESSAGE() { return "message"; }
}
