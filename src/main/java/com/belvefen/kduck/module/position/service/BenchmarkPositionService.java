/*
 * Reads benchmark positions from k_benchmark_position in two ways: by a list of ids, or by
 * organization type with paging. Both ways sort by ORDER_NUM ascending and wrap each row as a
 * BenchmarkPosition.
 */
package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Benchmark positions (k_benchmark_position): the positions each organization type starts with.
 */
@Service
public class BenchmarkPositionService extends DefaultService {

    public static final String TABLE_CODE = "k_benchmark_position";

    public List<BenchmarkPosition> listBenchmarkPositionByIds(String[] benchmarkIds) {
        // The ids go into a fresh parameter map under benchmarkIds, which is the key the IN
        // condition reads.
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(TABLE_CODE), ParamMap.create("benchmarkIds", benchmarkIds).toMap());
        selectBuilder.where("BENCHMARK_ID", ConditionBuilder.ConditionType.IN, "benchmarkIds").orderBy().asc("ORDER_NUM");
        return super.listForBean(selectBuilder.build(), BenchmarkPosition::new);
    }

    public List<BenchmarkPosition> listBenchmarkPosition(BenchmarkPositionQuery query, Page page) {
        SelectBuilder selectBuilder = new SelectBuilder(super.getEntityDef(TABLE_CODE), query);
        // Both conditions name ORGANIZATION_TYPE and are joined with and, so setting both keys
        // narrows the result to rows that satisfy both.
        selectBuilder.where()
                .and("ORGANIZATION_TYPE", ConditionBuilder.ConditionType.EQUALS, "organizationType")
                .and("ORGANIZATION_TYPE", ConditionBuilder.ConditionType.IN, "organizationTypes")
                .orderBy().asc("ORDER_NUM");
        // The result is bounded by page, whereas the id lookup above takes no page and returns
        // every match.
        return super.listForBean(selectBuilder.build(), page, BenchmarkPosition::new);
    }
}
