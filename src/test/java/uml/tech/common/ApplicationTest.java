/*
 * Checks how the application is wired and started. It looks at the two API beans and the two
 * Ehcache caches in the shared test context, and at the Swagger document filtered by ApiOperation.
 * It then starts the application twice more, through main and through ServletInitializer. Each of
 * those starts builds its own context with caching off and closes it at the end.
 */
package uml.tech.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.weibo.api.motan.util.MotanSwitcherUtil;

import java.util.EventListener;

import javax.servlet.Filter;
import javax.servlet.FilterRegistration;
import javax.servlet.Servlet;
import javax.servlet.ServletRegistration;

import net.sf.ehcache.Ehcache;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.cache.CacheManager;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import uml.api.bigdata.BigDataApi;
import uml.api.bigdata.CommandApi;
import uml.tech.common.controller.BigDataApiController;

class ApplicationTest extends ApiTest {
    /**
     * Name of the Motan switcher that the servlet start is expected to turn on.
     */
    private static final String HEARTBEAT = "feature.configserver.heartbeat";

    @Autowired
    BigDataApi bigDataApi;
    @Autowired
    CommandApi commandApi;
    @Autowired
    CacheManager cacheManager;

    @Test
    void contextHoldsBothReferersAndBothCaches() {
        assertThat(bigDataApi).isNotNull();
        assertThat(commandApi).isNotNull();
        // The cache names carry their time to live. Reading the configured seconds from Ehcache
        // proves that the name and the setting agree, e.g. 900 for timeToLiveSeconds900.
        assertThat(timeToLive("timeToLiveSeconds900")).isEqualTo(900);
        assertThat(timeToLive("timeToLiveSeconds3600")).isEqualTo(3600);
    }

    private long timeToLive(String cacheName) {
        // The cast holds only while the Spring cache wraps an Ehcache 2 cache, whose configuration
        // keeps the time to live.
        Ehcache cache = (Ehcache) cacheManager.getCache(cacheName).getNativeCache();
        return cache.getCacheConfiguration().getTimeToLiveSeconds();
    }

    @Test
    void apiDocumentationListsOnlyApiOperationMethods() throws Exception {
        // getCan and setParams must appear, while getDeviceStatus and getErrorMileageByHDFS must
        // not. With the selector in SwaggerConfig, that means only the first two carry
        // ApiOperation, yet all four answer requests in the controller tests.
        mvc.perform(get("/v2/api-docs")).andExpect(status().isOk())
                .andExpect(jsonPath("$.paths['/bigdata/api/{environment}/getCan'].post.summary").value("can数据查询"))
                .andExpect(jsonPath("$.paths['/command/api/{environment}/setParams']").exists())
                .andExpect(jsonPath("$.paths['/bigdata/api/{environment}/getDeviceStatus']").doesNotExist())
                .andExpect(jsonPath("$.paths['/bigdata/api/{environment}/getErrorMileageByHDFS']").doesNotExist());
        // The UI page is served as well, not only the JSON.
        mvc.perform(get("/swagger-ui.html")).andExpect(status().isOk());
    }

    // Ehcache 2 allows one CacheManager a JVM, and the shared test context holds it: the contexts
    // started here run without caches.
    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void mainStartsTheApplication(CapturedOutput output) {
        // Port 0 picks a free port so this server does not clash with the test context. The
        // listener class, created by Spring from its name, hands the ready context back through a
        // static field.
        UmlApiBigdataFarmImplApplication.main(new String[]{"--server.port=0", "--spring.cache.type=none",
                "--context.listener.classes=" + Started.class.getName()});
        try {
            // The captured output holds everything written during the test, including what main
            // prints once started.
            assertThat(output).contains("农机http接口启动成功！");
            assertThat(Started.context.getBean(BigDataApiController.class)).isNotNull();
        } finally {
            // Closed in finally so the extra web server and its context stop even when an
            // assertion fails.
            Started.context.close();
        }
    }

    // As a servlet container starts the WAR; the mock context takes no servlets, filters or listeners.
    @Test
    void servletInitializerStartsTheApplicationAndSwitchesOnTheHeartbeat() throws Exception {
        // Switched off first, so the later isTrue shows that onStartup turned it on rather than an
        // earlier test.
        MotanSwitcherUtil.setSwitcherValue(HEARTBEAT, false);
        // Spring's MockServletContext throws on these registration calls; the overrides return
        // null or do nothing so onStartup can run through.
        MockServletContext servletContext = new MockServletContext() {
            @Override
            public ServletRegistration.Dynamic addServlet(String servletName, Servlet servlet) {
                return null;
            }

            @Override
            public FilterRegistration.Dynamic addFilter(String filterName, Filter filter) {
                return null;
            }

            @Override
            public <T extends EventListener> void addListener(T listener) {
            }
        };
        // Spring Boot reads servlet context init parameters as properties of the context it builds
        // from this servlet context.
        servletContext.addInitParameter("spring.cache.type", "none");
        new ServletInitializer().onStartup(servletContext);
        // onStartup stores the root context as a servlet context attribute, where this lookup
        // finds it; try-with-resources closes it afterwards.
        try (ConfigurableApplicationContext context = (ConfigurableApplicationContext) WebApplicationContextUtils
                .getWebApplicationContext(servletContext)) {
            assertThat(context.getBean(BigDataApiController.class)).isNotNull();
            assertThat(MotanSwitcherUtil.isOpen(HEARTBEAT)).isTrue();
        }
    }

    /**
     * A static nested class, so Spring can create it from its name alone, without an enclosing
     * test instance.
     */
    public static class Started implements ApplicationListener<ApplicationReadyEvent> {
        /**
         * Static because the instance Spring creates is out of the test's reach; it holds the
         * context from the latest ready event.
         */
        static ConfigurableApplicationContext context;

        @Override
        public void onApplicationEvent(ApplicationReadyEvent event) {
            context = event.getApplicationContext();
        }
    }
}
