/*
 * Spring service that answers paged listings of class members and keeps no fields. listClassUser
 * builds a query from the ClassUserQuery definition and the caller's parameter map, then runs it
 * through the list method inherited from DefaultService with the given page.
 */
package com.belvefen.module.classes.service.impl;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.classes.query.ClassUserQuery;
import com.belvefen.module.classes.service.ClassUserService;

import org.springframework.stereotype.Service;

@Service
public class ClassUserServiceImpl extends DefaultService implements ClassUserService {

    @Override
    public ValueMapList listClassUser(ValueMap parameterMap, Page page) {
        QuerySupport queryBean = getQuery(ClassUserQuery.class, parameterMap);
        return super.list(queryBean, page);
    }

}
