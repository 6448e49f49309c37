/*
 * Sets up Spring MVC binding for the framework: a String-to-Date converter in the formatter
 * registry, an exception handler that turns a JsonException into a JsonObject reply, and a bean
 * post-processor that puts ValueMapArgumentResolver ahead of the handler adapter's resolvers.
 * Because that resolver is asked first, a handler parameter of type ValueMap or a subclass, unless
 * marked @RequestBody, is filled from the request parameters before any built-in resolver can
 * claim it.
 */
package com.belvefen.kduck.web;

import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.utils.ConversionUtils;
import com.belvefen.kduck.utils.RequestUtils;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.kduck.web.json.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.MethodParameter;
import org.springframework.core.convert.converter.Converter;
import org.springframework.format.FormatterRegistry;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

/**
 * Web binding of the framework: a ValueMap-typed handler argument (not a request body) receives
 * every request parameter, text becomes a Date where a Date is bound, and an escaping
 * JsonException is answered as its envelope.
 */
@Configuration
@RestControllerAdvice
public class KduckWebConfig implements WebMvcConfigurer {

    @Override
    public void addFormatters(FormatterRegistry registry) {
        registry.addConverter(new Converter<String, Date>() {
            @Override
            public Date convert(String source) {
                // Text bound to a Date is handed to ConversionUtils, which decides the accepted
                // formats.
                return ConversionUtils.convert(source, Date.class);
            }
        });
    }

    @ExceptionHandler(JsonException.class)
    public JsonObject handleJsonException(JsonException e, HttpServletRequest request) {
        // A download mapped to produce octet-stream still answers its error as JSON.
        request.removeAttribute(HandlerMapping.PRODUCIBLE_MEDIA_TYPES_ATTRIBUTE);
        // The reply carries the exception's data, code and message; a JsonException built from a
        // message alone has null data and FAIL's code.
        return new JsonObject(e.getData(), e.getCode(), e.getMessage());
    }

    @Bean
    public static BeanPostProcessor valueMapArgumentFirst() {
        return new BeanPostProcessor() {
            @Override
            public Object postProcessAfterInitialization(Object bean, String beanName) {
                if (bean instanceof RequestMappingHandlerAdapter) {
                    RequestMappingHandlerAdapter adapter = (RequestMappingHandlerAdapter) bean;
                    // A new list with this resolver first is asked before every resolver the
                    // adapter already had, and those keep their order after it.
                    List<HandlerMethodArgumentResolver> resolvers = new ArrayList<>();
                    resolvers.add(new ValueMapArgumentResolver());
                    resolvers.addAll(adapter.getArgumentResolvers());
                    adapter.setArgumentResolvers(resolvers);
                }
                return bean;
            }
        };
    }

    static class ValueMapArgumentResolver implements HandlerMethodArgumentResolver {

        @Override
        public boolean supportsParameter(MethodParameter parameter) {
            // Matches ValueMap and its subclasses, such as FaceSign, but leaves a @RequestBody
            // parameter to the adapter's other resolvers.
            return ValueMap.class.isAssignableFrom(parameter.getParameterType())
                    && !parameter.hasParameterAnnotation(RequestBody.class);
        }

        @Override
        public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer container,
                                      NativeWebRequest request, WebDataBinderFactory binderFactory) {
            // Instantiating the declared parameter type gives a subclass parameter its own class,
            // which needs a constructor that BeanUtils can call with no arguments; every request
            // parameter is then copied in, one value as a String and several as a String[].
            ValueMap valueMap = (ValueMap) BeanUtils.instantiateClass(parameter.getParameterType());
            valueMap.putAll(RequestUtils.getParameterMap(request.getNativeRequest(HttpServletRequest.class)));
            return valueMap;
        }
    }
}
