/*
 * Holds one k_major_direction row as a ValueMap keyed by the string constants, with typed
 * accessors that read and write those map entries. The extra state field is kept outside the map
 * entries, and the sync service uses it to decide whether to delete the direction or add/update
 * it.
 */
package com.belvefen.module.majordirection.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

public class MajorDirection extends ValueMap {
    public static final String DIRECTION_ID = "directionId"; //方向id
    public static final String MAJOR_CODE = "majorCode"; //专业代码
    public static final String DIRECTION_CODE = "directionCode"; //方向代码
    public static final String DIRECTION_NAME = "directionName"; //方向名称

    public MajorDirection(){}

    /**
     * Copies the entries of the given map when it is non-null; a null argument yields an empty
     * object.
     */
    public MajorDirection(ValueMap valueMap){
        if(valueMap != null)
            super.putAll(valueMap);
    }

    public MajorDirection(Map<String, Object> map) {
        super(map);
    }

    public void setDirectionId(String directionId){
        super.setValue("directionId", directionId);
    }

    public String getDirectionId(){
        return super.getValueAsString("directionId");
    }

    public void setMajorCode(String majorCode){
        super.setValue("majorCode", majorCode);
    }

    public String getMajorCode(){
        return super.getValueAsString("majorCode");
    }

    public void setDirectionCode(String directionCode){
        super.setValue("directionCode", directionCode);
    }

    public String getDirectionCode(){
        return super.getValueAsString("directionCode");
    }

    public void setDirectionName(String directionName){
        super.setValue("directionName", directionName);
    }

    public String getDirectionName(){
        return super.getValueAsString("directionName");
    }


    /**
     * Kept as a plain field rather than a map entry; a value equal to
     * MajorDirectionService.STATE_NO ("2") marks the direction for deletion during sync.
     */
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
