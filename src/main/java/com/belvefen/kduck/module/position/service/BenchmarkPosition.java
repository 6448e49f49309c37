/*
 * Wraps a k_benchmark_position row as a map and exposes its id, name, order number and
 * organization type through read-only getters keyed by field name.
 */
package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * A benchmark position (k_benchmark_position) offered to organizations of one type.
 */
public class BenchmarkPosition extends ValueMap {

    public BenchmarkPosition() {
    }

    public BenchmarkPosition(Map<String, Object> map) {
        super(map);
    }

    public String getBenchmarkId() {
        return super.getValueAsString("benchmarkId");
    }

    public String getPositionName() {
        return super.getValueAsString("positionName");
    }

    /**
     * Used as the sort key: BenchmarkPositionService lists benchmarks by ORDER_NUM ascending.
     */
    public Integer getOrderNum() {
        return super.getValueAsInteger("orderNum");
    }

    public String getOrganizationType() {
        return super.getValueAsString("organizationType");
    }

}
