package com.telvero.www.yaantradataapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicePostTest {

    private static List<String> post(String url) {
        List<String> responses = new ArrayList<>();
        ServicePost.getInstance(RuntimeEnvironment.getApplication()).new PostClass(url, "{}", new InstantData<String>() {
            @Override
            public void getResponse(String response) {
                responses.add(response);
            }

            @Override
            public void getResponseError(String response) {
            }
        }).execute();
        shadowOf(Looper.getMainLooper()).idle();
        return responses;
    }

    @Test
    public void failedRequestsStillEndInGetResponseWithError() throws Exception {
        // Runs the background work synchronously so the idle in post delivers the result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Status 500 with length -1 sends no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port that most likely has no
        // listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            assertEquals(List.of("error"), post(Host.deviceApi().url() + "/NoSuchAddress"));
            assertEquals(List.of("error"), post("http://127.0.0.1:" + failing.getAddress().getPort() + "/"));
            assertEquals(List.of("error"), post("http://127.0.0.1:" + closedPort + "/"));
        } finally {
            failing.stop(0);
        }
    }
}
