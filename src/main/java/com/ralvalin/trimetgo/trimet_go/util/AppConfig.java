package com.ralvalin.trimetgo.trimet_go.util;

import android.content.Context;

import com.ralvalin.trimetgo.trimet_go.R;

/**
 * The app's settings: the Parse server it reads stops from (the one that stubs/parse-server starts
 * on this machine), the pro upgrade's SKU, the Maps key, and the names of the named routes.
 */
public class AppConfig {
    public static final String PARSE_APP_ID = "trimetgo";
    public static final String PARSE_SERVER_URL = "http://localhost:1337/parse/";
    public static final String PRO_SKU = "trimetgo_pro_upgrade";
    public static final String KEY_GOOGLE_MAPS_ANDROID = "YOUR_GOOGLE_MAPS_KEY";
    public static final String CONFIG_KEY = "trimetgo_config";

    public enum RouteCode {
        RED_LINE(90, R.string.red_line_text),
        BLUE_LINE(100, R.string.blue_line_text),
        NS_LINE(193, R.string.ns_line_text),
        A_LOOP(194, R.string.a_loop_text),
        B_LOOP(195, R.string.b_loop_text),
        GREEN_LINE(200, R.string.green_line_text),
        WES(203, R.string.wes_text),
        YELLOW_LINE(190, R.string.yellow_line_text),
        ORANGE_LINE(290, R.string.orange_line_text),
        AERIAL_TRAM(208, R.string.aerial_tram_text);

        private final int id;
        private final int nameResource;

        RouteCode(int id, int nameResource) {
            this.id = id;
            this.nameResource = nameResource;
        }

        /**
         * @return the code of a named route, or null for any other id.
         */
        public static RouteCode fromId(int id) {
            for (RouteCode code : values())
                if (code.id == id)
                    return code;
            return null;
        }
    }

    /**
     * @return the route's name, or null when the route has none.
     */
    public static String getRouteName(Context context, RouteCode code) {
        return code != null ? context.getString(code.nameResource) : null;
    }
}
