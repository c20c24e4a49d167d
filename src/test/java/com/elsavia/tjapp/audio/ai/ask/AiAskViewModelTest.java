/*
 * Points ElsaviaApiClient at a local com.sun.net.httpserver server that answers every path with
 * status 500. The test then checks that AiAskViewModel.streamAnswer posts exactly one null
 * AskResult to its answer LiveData. The client is a static singleton read through reflection, so
 * it is reset both after the server URL property is set and after that property is cleared.
 */
package com.elsavia.tjapp.audio.ai.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The ask screen's answer as the server streams it. */
@RunWith(RobolectricTestRunner.class)
public class AiAskViewModelTest {

    @After
    public void forgetServer() throws Exception {
        // Clearing the property and the singleton keeps later tests from reaching this test's
        // stopped server.
        System.clearProperty("tjapp.server.url");
        newClient();
    }

    private static void newClient() throws Exception {
        // Nulling the instance field makes the next client lookup build a fresh client that reads
        // tjapp.server.url again.
        Field client = ElsaviaApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** An answer the server fails (status 500) is reported as an error, not as a completed answer. */
    @Test
    public void aFailedAnswerIsReportedAsAnError() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A length of -1 sends the 500 status with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        try {
            System.setProperty("tjapp.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            newClient();
            AiAskViewModel model = new AiAskViewModel();
            List<AskResult> answers = new ArrayList<>();
            model.getAnswerLiveData().observeForever(answers::add);
            model.streamAnswer("task-1");
            TestServer.waitFor(() -> !answers.isEmpty());
            assertEquals(1, answers.size());
            // The single answer posted is null, and that null is how the failure shows up instead
            // of a completed result.
            assertNull(answers.get(0));
        } finally {
            server.stop(0);
        }
    }
}
