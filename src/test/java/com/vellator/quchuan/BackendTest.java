package com.vellator.quchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;
import org.junit.Test;

import com.vellator.quchuan.net.ApiService;

import localserver.LocalServer;
import testsupport.AppTest;

public class BackendTest extends AppTest {

    @Test
    public void versionCheckReachesTheLocalServer() throws Exception {
        AtomicReference<Message> reply = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply.set(Message.obtain(msg));
            }
        };
        new ApiService().checkVersion(handler, 1021, "1");
        idleUntil(() -> reply.get() != null);

        assertEquals(1021, reply.get().arg1);
        JSONObject body = new JSONObject((String) reply.get().obj);
        assertEquals(1, body.getInt("code"));
        String served = LocalServer.qcCore.state.getAsJsonObject("version").get("number").getAsString();
        assertEquals(served, body.getJSONObject("data").getString("number"));
    }

    @Test
    public void clockOffsetComesFromTheServerTime() {
        QcAppliction.serverTimeOffset = 0;
        long serverAhead = LocalServer.qcCore.state.get("clockOffsetMs").getAsLong();
        QcAppliction.fetchServerTime();
        idleUntil(() -> QcAppliction.serverTimeOffset != 0);

        assertTrue(Math.abs(QcAppliction.serverTimeOffset - serverAhead) < 5000);
    }
}
