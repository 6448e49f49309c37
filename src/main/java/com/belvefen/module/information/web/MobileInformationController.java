/*
 * Mobile endpoints under /mobile/information reuse every FrontInformationController handler,
 * changing only the terminal value.
 */
package com.belvefen.module.information.web;

import com.belvefen.kduck.web.annotation.ModelResource;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 资讯公告表Controller
 *
 */
@RestController
@RequestMapping("/mobile/information")
@Api(tags = {"资讯管理(移动端)"})
@ModelResource("资讯管理(移动端)")
public class MobileInformationController extends FrontInformationController{

    // Overrides the base hook so requests on this mapping supply the terminal value APP.
    @Override
    protected String getTerminal(){
        return "APP";
    }

}
