package com.amazon.videoads.android.app;

import com.amazon.identity.auth.device.api.MAPInformationProvider;

/**
 * Provides MAP with package specific information
 */
public class ShortVideoContentMapInformationProvider extends MAPInformationProvider {
}
