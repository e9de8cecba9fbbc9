/*
 * Starts the Spring Boot application from the beans in every classpath spring-*.xml file, then
 * turns on the Motan config-server heartbeat and logs a startup message.
 */
package uml.tech.common;

import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.weibo.api.motan.util.MotanSwitcherUtil;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.annotation.ImportResource;

/**
 * With DataSourceAutoConfiguration excluded, Spring Boot creates no DataSource by itself.
 */
@SpringBootApplication( exclude = {DataSourceAutoConfiguration.class })
@ImportResource(locations={"classpath:spring-*.xml"})
public class UmlApiBigdataFarmImplApplication{


    private static final Log log = LogFactory.get();

    public static void main(String[] args) {
        // run returns once the context has started, so the heartbeat switch below is set only
        // after every bean is ready.
        SpringApplication.run(UmlApiBigdataFarmImplApplication.class, args);
        // switch on the Motan heartbeat so the services get announced to the registry
        MotanSwitcherUtil.setSwitcherValue("feature.configserver.heartbeat",true);
        log.info("农机http接口启动成功！");
    }
}
