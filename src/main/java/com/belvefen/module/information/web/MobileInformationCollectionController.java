package com.belvefen.module.information.web;

import com.belvefen.kduck.web.annotation.ModelResource;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 收藏
 */
@RestController
@RequestMapping("/mobile/informationCollection")
@Api(tags = {"收藏管理(移动端)"})
@ModelResource("收藏管理(移动端)")
public class MobileInformationCollectionController extends InformationCollectionController{

}
