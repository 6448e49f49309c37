/*
 * Implements task listing on DefaultService by resolving a TimingTaskQuery from the parameters and
 * running it with the page.
 */
package com.valsaria.commons.scheduler.timingtask.service.impl;

import com.valsaria.commons.scheduler.timingtask.query.TimingTaskQuery;
import com.valsaria.commons.scheduler.timingtask.service.TimingTaskService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMapList;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class TimingTaskServiceImpl extends DefaultService implements TimingTaskService {

    @Override
    public ValueMapList listTimingTask(Map<String, Object> paramMap, Page page) {
        // The page argument is passed through unchanged, null included.
        return super.list(getQuery(TimingTaskQuery.class, paramMap), page);
    }
}
