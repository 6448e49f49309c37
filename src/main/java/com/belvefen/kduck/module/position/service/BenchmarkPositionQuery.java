/*
 * Holds the type filters for BenchmarkPositionService.listBenchmarkPosition. organizationType
 * feeds an EQUALS on ORGANIZATION_TYPE, and organizationTypes feeds an IN on that same column.
 */
package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.service.ValueMap;
import java.util.Map;

/**
 * Parameters of the benchmark position list: one organization type or several (organizationTypes).
 */
public class BenchmarkPositionQuery extends ValueMap {

    public BenchmarkPositionQuery() {
    }

    public BenchmarkPositionQuery(Map<String, Object> map) {
        super(map);
    }

    public void setOrganizationType(String organizationType) {
        super.setValue("organizationType", organizationType);
    }

    /**
     * When both keys are set, both conditions apply, so a row must equal the single type and also
     * be in the list.
     */
    public void setOrganizationTypes(String[] organizationTypes) {
        super.setValue("organizationTypes", organizationTypes);
    }
}
