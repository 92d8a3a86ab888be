package com.amazon.videoads.shortvideocontent;

/**
 * This class type exists to provide compile time safety for AndroidManifest.xml permission references.
 */
public final class Manifest {

    /**
     * Define permissions for AndroidManifest.xml
     */
    public static final class permission {
        public static final String AUTH_SDK = "com.amazon.identity.auth.device.perm.AUTH_SDK";
        public static final String CAN_CALL_MAP_INFORMATION_PROVIDER = "com.amazon.identity.permission.CAN_CALL_MAP_INFORMATION_PROVIDER";
        /**
         * Each field is named after the last dot-separated segment of its permission string, hence
         * lowercase "changed" here.
         */
        public static final String changed = "com.amazon.dcp.sso.permission.AmazonAccountPropertyService.property.changed";
    }

}
