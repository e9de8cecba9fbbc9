/*
 * Base class of the endpoint tests. Class initialization starts a StandInServer once per JVM, on a
 * free port, with a copy of the test data. The dynamic property then points motan.address at that
 * server before the shared Spring context is built. Subclasses call post() to send form requests
 * through MockMvc and chain their own expectations on the result.
 */
package uml.tech.common;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import uml.api.bigdata.standin.StandInServer;

/**
 * The application as it starts, with its HTTP endpoints reached through MockMvc, and the stand-in
 * server started once on a free port with test-data.json (TODAY in it is today's date).
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTest {
    /**
     * Declared before STAND_IN_PORT because static fields initialize in textual order and
     * startStandInServer reads this one; swapped, replace would get null and throw. BASIC_ISO_DATE
     * gives yyyyMMdd, the day form the API uses.
     */
    protected static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    private static final int STAND_IN_PORT = startStandInServer();

    @Autowired
    protected MockMvc mvc;

    @DynamicPropertySource
    static void standInAddress(DynamicPropertyRegistry registry) {
        // Runs while the context is built, after class initialization, so the port is already
        // known here.
        registry.add("motan.address", () -> "localhost:" + STAND_IN_PORT);
    }

    private static int startStandInServer() {
        try (ServerSocket socket = new ServerSocket(0)) {
            int port = socket.getLocalPort();
            // Closed before the server starts so the port is free to bind again; the second close
            // from try-with-resources has no effect.
            socket.close();
            Path data = Files.createTempFile("test-data", ".json");
            data.toFile().deleteOnExit();
            Files.writeString(data, new String(ApiTest.class.getResourceAsStream("/test-data.json").readAllBytes())
                    .replace("TODAY", TODAY));
            // start gets the port and the path of the rewritten temp file; the Runnable it returns
            // runs in a JVM shutdown hook.
            Runtime.getRuntime().addShutdownHook(new Thread(StandInServer.start(port, data.toString())));
            return port;
        } catch (Exception e) {
            // Thrown from a static initializer, this surfaces as ExceptionInInitializerError and
            // fails every subclass test.
            throw new IllegalStateException(e);
        }
    }

    /**
     * POSTs the form parameters (name, value, name, value ...) to path and expects 200.
     */
    protected ResultActions post(String path, String... params) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post(path);
        // Steps by two over name/value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name, and no params sends a bare POST.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        // Any status other than 200 fails here, so callers check only the body; the controllers'
        // error messages also arrive with 200.
        return mvc.perform(request).andExpect(status().isOk());
    }
}
