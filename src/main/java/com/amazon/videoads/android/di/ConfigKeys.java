package com.amazon.videoads.android.di;

/**
 * Class to specify the various config keys.
 */
public class ConfigKeys {
    /**
     * Application-level keys, each built by appending a name to PREFIX.
     */
    public static class AppConfig {
        
        /**
         * The prefix for our keys.
         */
        private static final String PREFIX = "kindleVideoLibrary.";
        
        /** A default timeout used for things like the ad request */
        public static final String ADS_INIT_TIMEOUT_MILLIS = PREFIX + "adsInitTimeoutMillis";
        
        /** A default timeout used when requesting item details */
        public static final String ITEM_DETAILS_TIMEOUT_MILLIS = PREFIX + "itemDetailsTimeoutMillis";
        
        /** Timeout on entering the buffering state before we throw an ad failure */
        public static final String BUFFERING_TIMEOUT_MILLIS = PREFIX + "bufferingTimeoutMillis";
        
        /** The rate at which we poll for playhead position */
        public static final String PLAYHEAD_POLLING_DURATION_MILLIS = PREFIX + "playheadPollingDurationMillis";

        /** The rate at which we poll if the video ad is on screen for metrics */
        public static final String VIDEO_AD_VIEW_POLLING_DURATION_MILLIS = PREFIX + "videoAdViewPollingDurationMillis";
        
        /**
         * Threads and Http build on AppConfig.PREFIX, so all their keys share its start.
         */
        static class Threads {
            /**
             * This PREFIX shadows the outer one, which is why the outer one is named with its
             * class.
             */
            private static final String PREFIX = AppConfig.PREFIX + "threads.";

            static final String NAME_FORMAT = PREFIX + "nameFormat";
            static final String POOL_SIZE = PREFIX + "poolSize";
            static final String USE_DAEMON = PREFIX + "useDaemon";

        }
        
        /**
         * HttpModule reads all four values with getInteger, so each must hold an integer.
         */
        public static class Http {
            private static final String PREFIX = AppConfig.PREFIX + "http.";

            public static final String CONNECTION_TIMEOUT_MILLIS = PREFIX + "connectionTimeoutMillis";
            public static final String SOCKET_TIMEOUT_MILLIS = PREFIX + "socketTimeoutMillis";
            public static final String MAX_NUM_RETRIES = PREFIX + "maxNumRetries";
            /**
             * Used as the port for the "http" scheme only.
             */
            public static final String PORT = PREFIX + "port";
        }
    }
    
    /**
     * Unlike the other groups, PREFIX here is public. For example, SECTIONS is
     * "clientConfig.sections".
     */
    public static class ClientConfig {
        public static final String PREFIX = "clientConfig.";
        
        public static final String SECTIONS = PREFIX + "sections";
        public static final String VERSION = PREFIX + "version";

    }
    
    /**
     * These keys carry no prefix and are used as the bare names shown.
     */
    public static class ConfigExpiration {
        /**
         * The maximum age a config from the server is allowed to be before the disk cached config is ignored (in seconds)
         */
        public static final String MAX_AGE_SECONDS = "maxAgeSeconds";
        
        /**
         * On startup, how much of the config needs to have expired @ timestamp before we will go and check the server for a newer one (in seconds)
         */
        public static final String UPDATE_AGE_SECONDS = "updateAgeSeconds";
        
        /**
         * If true, we always to to the server to get the config, else we will try and use the disk persisted config (if not too old)
         */
        public static final String FORCE_CONFIG_UPDATE_FROM_SERVER = "forceConfigUpdateFromServer";
        
        /**
         * If true, we will not use the disk config or get one from the remote server.  Helpful for developer mode, else we will try and use the disk persisted config (if not too old)
         */
        public static final String IGNORE_DISK_AND_REMOTE_CONFIG = "ignoreDiskAndRemoteConfig";
    }
    
    
    /**
     * HttpModule reads MARKETPLACE_ID, X_MAIN_COOKIE and WEBLAB_COOKIE into request cookies. For
     * example, MARKETPLACE_ID is "playbackSession.marketplaceId".
     */
    public static class PlaybackSession {
        private static final String PREFIX = "playbackSession.";
        
        public static final String REQUEST_ID = PREFIX + "requestId";
        public static final String SESSION_ID = PREFIX + "sessionId";
        public static final String LANGUAGE = PREFIX + "language";
        public static final String MARKETPLACE_ID = PREFIX + "marketplaceId";
        public static final String WEBLAB_COOKIE = PREFIX + "weblabCookie";
        public static final String X_MAIN_COOKIE = PREFIX + "xMainCookie";
        
        public static final String CONTENT_ID = PREFIX + "contentId";
        public static final String CONTENT_TYPE = PREFIX + "contentType";
        public static final String CLICK_PLAY_EPOCH_TIME_MILLIS = PREFIX + "clickPlayEpochTimeMillis";
        
        public static final String CUSTOMER_ID = PREFIX + "customerId";
        public static final String VIDEO_URL = PREFIX + "videoUrl";
        public static final String VIDEO_TITLE = PREFIX + "videoTitle";
        
    }
    
    public static class Ads {
        private static final String PREFIX = "ads.";
        
        public static final String IS_ENGINE_ENABLED = PREFIX + "engineEnabled";
        public static final String AD_REQUEST_TIMEOUT_MILLIS = PREFIX + "adRequestTimeoutMillis";

        public static final String SERVER_URL = PREFIX + "serverUrl";
        
        /**
         * Builds on Ads.PREFIX, so PROFILE is "ads.freeWheel.profile".
         */
        public static class FreeWheel {
            private static final String PREFIX = Ads.PREFIX + "freeWheel.";
            
            public static final String AD_MANAGER_LOG_LEVEL = PREFIX + "adManagerLogLevel";
            public static final String PROFILE = PREFIX + "profile";
            public static final String NETWORK_ID = PREFIX + "networkId";
            public static final String SECTION_ID = PREFIX + "sectionId";
            
        }
    }
    
    public static class VideoAds {
        private static final String PREFIX = "videoAds.";
        
        public static final String BACKEND_SERVICE_PATH = PREFIX + "backendServicePath";
        
    }
    
    /**
     * IS_ENABLED and TEXT are private suffixes that each widget class appends to its own prefix.
     * For example, LearnMore.IS_ENABLED is "widgets.learnMore.enabled" and LearnMore.TEXT is
     * "widgets.learnMore.text".
     */
    public static class Widgets {
        private static final String PREFIX = "widgets.";
        private static final String IS_ENABLED = "enabled";
        private static final String TEXT = "text";
        
        public static class LearnMore {
            private static final String PREFIX = Widgets.PREFIX + "learnMore.";
            public static final String IS_ENABLED = PREFIX + Widgets.IS_ENABLED;
            public static final String TEXT = PREFIX + Widgets.TEXT;
        }
        
        public static class VideoTitle {
            private static final String PREFIX = Widgets.PREFIX + "videoTitle.";
            public static final String IS_ENABLED = PREFIX + Widgets.IS_ENABLED;
        }
        
        public static class TimeRemaining {
            private static final String PREFIX = Widgets.PREFIX + "timeRemaining.";
            
            public static final String IS_ENABLED = PREFIX + Widgets.IS_ENABLED;
            public static final String CONTENT_LABEL_TEXT_MAX_LENGTH = "contentLabelTextMaxLength";
            public static final String TEXT = PREFIX + Widgets.TEXT;
            public static final String UPDATE_POLLING_DURATION_MILLIS = "updatePollingDurationMillis";

        }
        
        public static class MediaController {
            private static final String PREFIX = Widgets.PREFIX + "mediaController.";
        }
        
    }
    
    public static class Device {
        private static final String PREFIX = "device.";
        
        public static final String PLATFORM_TYPE = PREFIX + "platformType";
        public static final String TYPE = PREFIX + "type";
        public static final String ID = PREFIX + "id";
    }
    
    public static class Metrics {
        private static final String PREFIX = "metrics.";
        
        public static final String BASE_FORESTER_URL = PREFIX + "baseForesterUrl";
        public static final String SERVICE = PREFIX + "service";
        public static final String CLIENT = PREFIX + "client";
        public static final String INSTANCE = PREFIX + "instance";
        public static final String CLASS = PREFIX + "class";
        
    }
    
    public static class Logging {
        
        private static final String PREFIX = "logging.";
        
        public static final String LEVELS = PREFIX + "levels";
        /**
         * Built on LEVELS rather than PREFIX, giving "logging.levels.ROOT", which sits under the
         * levels key.
         */
        public static final String ROOT = LEVELS + ".ROOT";
    }
    
    /**
     * Each key is "debug." followed by its name. For example, THROW_IN_BEFORE_INJECT is
     * "debug.throwInBeforeInject".
     */
    public static class Debug {
        private static final String PREFIX = "debug.";
        
        public static final String THROW_IN_BEFORE_INJECT = PREFIX + "throwInBeforeInject";
        public static final String THROW_IN_AFTER_INJECT = PREFIX + "throwInAfterInject";
        public static final String THROW_IN_PRE_INJECTION_INITIALIZE_IN_BACKGROUND = PREFIX + "throwInPreInjectionInitializeInBackground";
        public static final String THROW_IN_POST_INJECTION_INITIALIZE_IN_BACKGROUND = PREFIX + "throwInPostInjectionInitializeInBackground";
        public static final String RUNTIME_EXEPTION_MESSAGE = PREFIX + "runtimeExceptionMessage";
        public static final String RUNTIME_EXCEPTION_CLASS_NAME = PREFIX + "runtimeExceptionClassName";
        public static final String DISABLE_MEDIA_PLAYER_ERROR_LISTENER = PREFIX + "disableMediaPlayerErrorListener";
    }

}
