/*
 * Exposes endpoints under /module/gtarea that build and read a province, city and county table.
 * initialization walks every area row in the order returned, remembers the last province and city
 * seen, and stores one gt_area_level row per lowest-level code. The list endpoints pass request
 * parameters to AreaLevelService and wrap the resulting ValueMapList in a JsonObject.
 */
package com.belvefen.module.area.web;

import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.RequestUtils;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.module.area.service.AreaLevel;
import com.belvefen.module.area.service.AreaLevelService;
import com.belvefen.module.area.service.AreaService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 区域
 */
@Api(tags = "区域")
@RestController
@RequestMapping("/module/gtarea")
public class AreaController {

    @Autowired
    private DefaultService defaultService;

    @Autowired
    private AreaService areaService;

    @Autowired
    private AreaLevelService areaLevelService;
    
    //区域数据处理
    @PostMapping("initialization")
    @ApiOperation(value = "初始化数据")
    public JsonObject initialization() {
    	// Each row has the code under key a and the name under key b. The walk depends on this
    	// order: a province comes before its cities, and a city before its counties.
    	ValueMapList valueMapList = areaService.listArea(null,null);
		// Each stored row uses this counter as its id (as text) and its fnorder. It starts at 1000
		// on every call and goes up by one per stored row.
		int i=1000;
	    // These hold the parents for the current row. They stay empty strings until a matching row
	    // appears, so a county listed before any province gets empty parents.
	    String province="";
	    String provinceCode="";
	    String city="";
	    String cityCode="";
    	String county="";
	    String code="";
	    for (ValueMap valueMap : valueMapList) {
    		String value=(String) valueMap.get("a");
    		// Codes shorter than six characters are skipped. A null code throws
    		// NullPointerException here.
    		if(value.length()<6){
    			continue;
    		}
    		String areaCode=(String) valueMap.get("a");
    		// Each of these three codes is stored as one row whose province, city and county all
    		// hold the row's own name and code. They also become the current parents for the rows
    		// that follow.
    		if(areaCode.equals("710000")||areaCode.equals("810000")||areaCode.equals("820000")){
        		province=(String) valueMap.get("b");
        		provinceCode=(String) valueMap.get("a");
        		city=(String) valueMap.get("b");
        		cityCode=(String) valueMap.get("a");
        		county=(String) valueMap.get("b");
        		code=(String) valueMap.get("a");
        		AreaLevel areaLevel=new AreaLevel();
        		areaLevel.setId(i+"");
        		areaLevel.setFnorder(i);
        		areaLevel.setProvince(province);
        		areaLevel.setProvinceCode(provinceCode);
        		areaLevel.setCity(city);
        		areaLevel.setCityCode(cityCode);
        		areaLevel.setCounty(county);
        		areaLevel.setCode(code);
        		defaultService.add("gt_area_level", areaLevel);
        		i++;
        		continue;
        	}
        	areaCode=(String) valueMap.get("a");
    		// A code ending in 0000 sets both the province and the city, and no row is stored. A
    		// county with no city row before it therefore gets the province as its city.
    		areaCode=areaCode.substring(areaCode.length()-4, areaCode.length());
    		if(areaCode.equals("0000")){
        		province=(String) valueMap.get("b");
        		provinceCode=(String) valueMap.get("a");
        		city=(String) valueMap.get("b");
        		cityCode=(String) valueMap.get("a");
        		continue;
        	}
        	areaCode=(String) valueMap.get("a");
    		areaCode=areaCode.substring(areaCode.length()-2, areaCode.length());
    		// A code ending in 00 but not in 0000 only changes the current city.
    		if(areaCode.equals("00")){
        		city=(String) valueMap.get("b");
        		cityCode=(String) valueMap.get("a");
        		continue;
        	}
        	// Any other code is a county. For example, for 110000, 110100, 110101 in that order,
        	// this stores id 1000 with province 110000, city 110100 and code 110101.
        	county=(String) valueMap.get("b");
    		code=(String) valueMap.get("a");
    		AreaLevel areaLevel=new AreaLevel();
    		areaLevel.setId(i+"");
    		areaLevel.setFnorder(i);
    		areaLevel.setProvince(province);
    		areaLevel.setProvinceCode(provinceCode);
    		areaLevel.setCity(city);
    		areaLevel.setCityCode(cityCode);
    		areaLevel.setCounty(county);
    		areaLevel.setCode(code);
    		defaultService.add("gt_area_level", areaLevel);
    		i++;
		}
    	return JsonObject.SUCCESS;
    }
    
    @GetMapping("provinceList")
    @ApiOperation(value = "查询省级")
    public JsonObject provinceList() {
    	ValueMapList list = areaLevelService.provinceList(null);
    	return new JsonObject(list);
    }
    
    @GetMapping("cityList")
    @ApiOperation(value = "查询市级")
    @ApiImplicitParams({
		//省份编码
		@ApiImplicitParam(name = "provinceCode", value = "", paramType = "query", dataType = "String")
    })
    public JsonObject cityList(@ApiIgnore HttpServletRequest request) {
    	// Every query parameter is forwarded, not only provinceCode.
    	ValueMapList list = areaLevelService.cityList(RequestUtils.getParameterMap(request));
    	return new JsonObject(list);
    }
    
    @GetMapping("countyList")
    @ApiOperation(value = "查询区县级")
    @ApiImplicitParams({
		//市级编码
		@ApiImplicitParam(name = "cityCode", value = "", paramType = "query", dataType = "String")
    })
    public JsonObject countyList(@ApiIgnore HttpServletRequest request) {
    	ValueMapList list = areaLevelService.countyList(RequestUtils.getParameterMap(request));
    	return new JsonObject(list);
    }
    
}
