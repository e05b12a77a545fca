package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int ambientEnabled = 0x7f030030;
        public static final int backgroundColor = 0x7f030046;
        public static final int cameraBearing = 0x7f030097;
        public static final int cameraMaxZoomPreference = 0x7f030098;
        public static final int cameraMinZoomPreference = 0x7f030099;
        public static final int cameraTargetLat = 0x7f03009a;
        public static final int cameraTargetLng = 0x7f03009b;
        public static final int cameraTilt = 0x7f03009c;
        public static final int cameraZoom = 0x7f03009d;
        public static final int latLngBoundsNorthEastLatitude = 0x7f03026c;
        public static final int latLngBoundsNorthEastLongitude = 0x7f03026d;
        public static final int latLngBoundsSouthWestLatitude = 0x7f03026e;
        public static final int latLngBoundsSouthWestLongitude = 0x7f03026f;
        public static final int liteMode = 0x7f0302cf;
        public static final int mapId = 0x7f0302d4;
        public static final int mapType = 0x7f0302d5;
        public static final int uiCompass = 0x7f0304bc;
        public static final int uiMapToolbar = 0x7f0304bd;
        public static final int uiRotateGestures = 0x7f0304be;
        public static final int uiScrollGestures = 0x7f0304bf;
        public static final int uiScrollGesturesDuringRotateOrZoom = 0x7f0304c0;
        public static final int uiTiltGestures = 0x7f0304c1;
        public static final int uiZoomControls = 0x7f0304c2;
        public static final int uiZoomGestures = 0x7f0304c3;
        public static final int useViewLifecycle = 0x7f0304c8;
        public static final int zOrderOnTop = 0x7f0304e7;

        private attr() {
        }
    }

    public static final class id {
        public static final int hybrid = 0x7f080108;
        public static final int none = 0x7f080186;
        public static final int normal = 0x7f080187;
        public static final int satellite = 0x7f0801be;
        public static final int terrain = 0x7f080236;

        private id() {
        }
    }

    public static final class styleable {
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_backgroundColor = 1;
        public static final int MapAttrs_cameraBearing = 2;
        public static final int MapAttrs_cameraMaxZoomPreference = 3;
        public static final int MapAttrs_cameraMinZoomPreference = 4;
        public static final int MapAttrs_cameraTargetLat = 5;
        public static final int MapAttrs_cameraTargetLng = 6;
        public static final int MapAttrs_cameraTilt = 7;
        public static final int MapAttrs_cameraZoom = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;
        public static final int MapAttrs_liteMode = 13;
        public static final int MapAttrs_mapId = 14;
        public static final int MapAttrs_mapType = 15;
        public static final int MapAttrs_uiCompass = 16;
        public static final int MapAttrs_uiMapToolbar = 17;
        public static final int MapAttrs_uiRotateGestures = 18;
        public static final int MapAttrs_uiScrollGestures = 19;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;
        public static final int MapAttrs_uiTiltGestures = 21;
        public static final int MapAttrs_uiZoomControls = 22;
        public static final int MapAttrs_uiZoomGestures = 23;
        public static final int MapAttrs_useViewLifecycle = 24;
        public static final int MapAttrs_zOrderOnTop = 25;
        public static final int[] MapAttrs = {
                0x7f030030
                , 0x7f030046
                , 0x7f030097
                , 0x7f030098
                , 0x7f030099
                , 0x7f03009a
                , 0x7f03009b
                , 0x7f03009c
                , 0x7f03009d
                , 0x7f03026c
                , 0x7f03026d
                , 0x7f03026e
                , 0x7f03026f
                , 0x7f0302cf
                , 0x7f0302d4
                , 0x7f0302d5
                , 0x7f0304bc
                , 0x7f0304bd
                , 0x7f0304be
                , 0x7f0304bf
                , 0x7f0304c0
                , 0x7f0304c1
                , 0x7f0304c2
                , 0x7f0304c3
                , 0x7f0304c8
                , 0x7f0304e7
        };

        private styleable() {
        }
    }
}
