package com.aitak.api;

import android.text.TextUtils;

import com.aitak.jni.NativeSession;
import com.aitak.model.DramaInfo;
import com.aitak.model.DramaListResp;
import com.aitak.model.DramaResp;
import com.aitak.model.UserInfo;
import com.aitak.model.VodHpRecmdResp;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the vendor's VOD client: answers from catalogue.json beside it instead of the vendor's servers.
 * Login opens a session for a device; every other call answers NO_SESSION unless that session is the current one.
 */
public class VodClient {
    public static final int NO_ACCOUNT = 101;
    public static final int NO_SESSION = 105;

    private final Catalogue catalogue = new Gson().fromJson(new InputStreamReader(
            VodClient.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8), Catalogue.class);
    private String session;

    static class Catalogue {
        UserInfo user;
        List<DramaInfo> dramas;
    }

    /** @return 0 with the session in NativeSession.sessionId, or NO_ACCOUNT for a device without an id */
    public synchronized int login(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return NO_ACCOUNT;
        }
        session = UUID.randomUUID().toString();
        NativeSession.sessionId = session;
        return 0;
    }

    public UserInfo getUserInfo() {
        return catalogue.user;
    }

    public synchronized void quit() {
        session = null;
        NativeSession.sessionId = null;
    }

    private synchronized boolean inSession() {
        return session != null && session.equals(NativeSession.sessionId);
    }

    public VodHpRecmdResp getHomeRecommend() {
        return inSession() ? new VodHpRecmdResp(0, catalogue.dramas) : new VodHpRecmdResp(NO_SESSION, null);
    }

    /** Dramas of type videoType whose name holds query, case aside; page is 1-based. The catalogue has no categories. */
    public DramaResp searchDramas(int videoType, int category, int pageSize, int page, String query) {
        if (!inSession()) {
            return new DramaResp(NO_SESSION, null);
        }
        List<DramaInfo> found = new ArrayList<>();
        for (DramaInfo drama : catalogue.dramas) {
            if (drama.getMtype() == videoType
                    && drama.getName().toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US))) {
                found.add(drama);
            }
        }
        int from = Math.min((page - 1) * pageSize, found.size());
        return new DramaResp(0, new DramaListResp(found.subList(from, Math.min(from + pageSize, found.size()))));
    }
}
