/*
 * Fixed set of constants naming content modes, a video session, and ad-loading durations and error
 * kinds; it has no behaviour beyond the built-in enum methods.
 */
package com.amazon.videoads.util;

public enum Terminology {
    FreeWheel,
    Primary_Content,
    Ads_Mode,
    Video_Session,
    FW_Ad_Manager_Load_Duration,
    Ad_Response_Load_Duration,
    Qos_Ad_Start_Delay_Duration,
    Qos_Ad_Rebuffering_Duration,
    Qos_Resume_Content_Delay_Duration,
    FW_Ad_Manager_Load_Error,
    Ad_Response_Load_Error,
    Ad_Response_Interpret_Error
}
