/*
 * Wraps a k_position row as a map: one organization's position with its name, type, optional
 * benchmark link and order number. Each accessor reads or writes the key named after its field.
 * createTime can be set but has no getter here.
 */
package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Date;
import java.util.Map;

/**
 * A position (k_position) of an organization; positionType 1 benchmark, 2 custom.
 */
public class Position extends ValueMap {

    public Position() {
    }

    public Position(Map<String, Object> map) {
        super(map);
    }

    public void setPositionId(String positionId) {
        super.setValue("positionId", positionId);
    }

    public String getPositionId() {
        return super.getValueAsString("positionId");
    }

    public void setOrgId(String orgId) {
        super.setValue("orgId", orgId);
    }

    public String getOrgId() {
        return super.getValueAsString("orgId");
    }

    public void setPositionName(String positionName) {
        super.setValue("positionName", positionName);
    }

    public String getPositionName() {
        return super.getValueAsString("positionName");
    }

    public void setPositionType(Integer positionType) {
        super.setValue("positionType", positionType);
    }

    public Integer getPositionType() {
        return super.getValueAsInteger("positionType");
    }

    /**
     * Holds a BenchmarkPosition id, linking this position to the benchmark row with that id.
     */
    public void setBenchmarkId(String benchmarkId) {
        super.setValue("benchmarkId", benchmarkId);
    }

    public String getBenchmarkId() {
        return super.getValueAsString("benchmarkId");
    }

    /**
     * Order value among the positions; getOrderNum reads the same key back.
     */
    public void setOrderNum(Integer orderNum) {
        super.setValue("orderNum", orderNum);
    }

    public Integer getOrderNum() {
        return super.getValueAsInteger("orderNum");
    }

    /**
     * Setter only, so a caller that needs the time back must read it from the map.
     */
    public void setCreateTime(Date createTime) {
        super.setValue("createTime", createTime);
    }

}
