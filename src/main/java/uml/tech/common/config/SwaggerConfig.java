/*
 * Registers one Springfox Docket bean in Swagger 2 format, and that Docket alone decides which
 * handler methods reach the generated API document.
 */
package uml.tech.common.config;

import io.swagger.annotations.ApiOperation;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * API documentation at /v2/api-docs and /swagger-ui.html, of the handler methods that carry
 * {@link ApiOperation}.
 */
@Configuration
@EnableSwagger2
public class SwaggerConfig {

    @Bean
    public Docket api() {
        // No paths() filter is set, so every path is kept and the annotation alone decides: a
        // handler without ApiOperation is left out of the document but still serves requests.
        return new Docket(DocumentationType.SWAGGER_2).select()
                .apis(RequestHandlerSelectors.withMethodAnnotation(ApiOperation.class)).build();
    }
}
