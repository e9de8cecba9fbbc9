package uml.tech.common;

import com.weibo.api.motan.util.MotanSwitcherUtil;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

/**
 * Lets a servlet container start the application from a deployed WAR, outside the embedded server.
 */
public class ServletInitializer extends SpringBootServletInitializer {

    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        return application.sources(UmlApiBigdataFarmImplApplication.class);
    }

    public void onStartup(ServletContext servletContext) throws ServletException {
        super.onStartup(servletContext);
        // main does not run in a container: switch on the Motan heartbeat here, once the context has started
        MotanSwitcherUtil.setSwitcherValue("feature.configserver.heartbeat", true);
    }

}
