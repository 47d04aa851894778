package com.elrinia.android.commons.ads.utils;

import com.google.android.gms.ads.AdRequest;

/**
 * A set of utility methods related to Ads.
 */
public class AdUtils {
    /**
     * Adds testing devices to an ad request.
     *
     * @param rqBuilder builder object to add testing devices
     */
    public static void addTestDevices(AdRequest.Builder rqBuilder) {
        // Emulator
        rqBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

        // Physical test device
        rqBuilder.addTestDevice("EBA7162044D14834BC2385DCF6B8326A");
    }
}
