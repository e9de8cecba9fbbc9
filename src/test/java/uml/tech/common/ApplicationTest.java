package uml.tech.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import net.sf.ehcache.Ehcache;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.cache.CacheManager;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;

import uml.api.bigdata.BigDataApi;
import uml.api.bigdata.CommandApi;
import uml.tech.common.controller.BigDataApiController;

class ApplicationTest extends ApiTest {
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
        assertThat(timeToLive("timeToLiveSeconds900")).isEqualTo(900);
        assertThat(timeToLive("timeToLiveSeconds3600")).isEqualTo(3600);
    }

    private long timeToLive(String cacheName) {
        Ehcache cache = (Ehcache) cacheManager.getCache(cacheName).getNativeCache();
        return cache.getCacheConfiguration().getTimeToLiveSeconds();
    }

    @Test
    void apiDocumentationListsOnlyApiOperationMethods() throws Exception {
        mvc.perform(get("/v2/api-docs")).andExpect(status().isOk())
                .andExpect(jsonPath("$.paths['/bigdata/api/{environment}/getCan'].post.summary").value("can数据查询"))
                .andExpect(jsonPath("$.paths['/command/api/{environment}/setParams']").exists())
                .andExpect(jsonPath("$.paths['/bigdata/api/{environment}/getDeviceStatus']").doesNotExist())
                .andExpect(jsonPath("$.paths['/bigdata/api/{environment}/getErrorMileageByHDFS']").doesNotExist());
        mvc.perform(get("/swagger-ui.html")).andExpect(status().isOk());
    }

    // Ehcache 2 allows one CacheManager a JVM, and the shared test context holds it: the contexts
    // started here run without caches.
    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void mainStartsTheApplication(CapturedOutput output) {
        UmlApiBigdataFarmImplApplication.main(new String[]{"--server.port=0", "--spring.cache.type=none",
                "--context.listener.classes=" + Started.class.getName()});
        try {
            assertThat(output).contains("农机http接口启动成功！");
            assertThat(Started.context.getBean(BigDataApiController.class)).isNotNull();
        } finally {
            Started.context.close();
        }
    }

    @Test
    void servletInitializerStartsTheApplication() {
        SpringApplicationBuilder builder = new ServletInitializer().configure(new SpringApplicationBuilder());
        try (ConfigurableApplicationContext context = builder.run("--server.port=0", "--spring.cache.type=none")) {
            assertThat(context.getBean(BigDataApiController.class)).isNotNull();
        }
    }

    public static class Started implements ApplicationListener<ApplicationReadyEvent> {
        static ConfigurableApplicationContext context;

        @Override
        public void onApplicationEvent(ApplicationReadyEvent event) {
            context = event.getApplicationContext();
        }
    }
}
