/*
 * Ad server settings: HOSTS loads from resources when the class is first used, which needs
 * MyApplication.getInstance to be set by then, and adApi holds the request URL format.
 */
package com.solvetia.ai.iplay.util;

import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;

public class ServerConfig {
    // 廣告服務器，失敗時依次換下一個；見設置 ad_hosts
    public static final String[] HOSTS = MyApplication.getInstance().getResources().getStringArray(R.array.ad_hosts);

    // host, user id, device id, package, version, channel
    public static final Api adApi = new Api("http://%s/ad?uid=%s&did=%s&pkg=%s&ver=%d&ch=%s");

    public static class Api {
        public final String urlFormat;

        Api(String urlFormat) {
            this.urlFormat = urlFormat;
        }
    }
}
