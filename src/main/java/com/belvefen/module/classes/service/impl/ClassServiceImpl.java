/*
 * Spring service that answers paged class listings and holds no state of its own. listClass builds
 * a query from the ClassQuery definition and the caller's parameter map, then runs it through the
 * list method inherited from DefaultService with the given page.
 */
package com.belvefen.module.classes.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.classes.query.ClassQuery;
import com.belvefen.module.classes.service.ClassService;

import org.springframework.stereotype.Service;

@Service
public class ClassServiceImpl extends DefaultService implements ClassService {

    @Override
    public ValueMapList listClass(ValueMap parameterMap, Page page) {
        QuerySupport queryBean = getQuery(ClassQuery.class, parameterMap);
        return super.list(queryBean, page);
    }

}
