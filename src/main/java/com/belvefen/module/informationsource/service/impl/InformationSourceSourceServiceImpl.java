/*
 * Implements the source operations on top of DefaultService. Every write goes to the
 * K_INFORMATION_SOURCE entity and every read goes through InformationSourcePageQuery, with rows
 * wrapped back into InformationSource beans.
 */
package com.belvefen.module.informationsource.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.module.informationsource.module.InformationSource;
import com.belvefen.module.informationsource.query.InformationSourcePageQuery;
import com.belvefen.module.informationsource.service.InformationSourceService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 资讯来源
 */
@Service
public class InformationSourceSourceServiceImpl extends DefaultService implements InformationSourceService {

    @Override
    public void saveInformation(InformationSource informationSource) {
        add("K_INFORMATION_SOURCE", informationSource);
    }

    @Override
    public void updateInformation(InformationSource informationSource) {
        update("K_INFORMATION_SOURCE", informationSource);
    }

    @Override
    public void deleteInformation(String[] ids) {
        delete("K_INFORMATION_SOURCE",ids);
    }

    @Override
    public List<InformationSource> listInformationSource(InformationSource informationSource, Page page) {
        // The bean itself serves as the condition map, so its sourceId, sourceName and any extra
        // keys such as sourceNameFull become the query's filter values.
        QuerySupport query = getQuery(InformationSourcePageQuery.class,informationSource);
        return listForBean(query,page, InformationSource::new);
    }

    @Override
    public List<InformationSource> listInformationSource(String[] informationSourceIds) {
        // Wraps the ids under informationIds, the key the query matches with IN; the list call
        // that follows takes no Page argument.
        Map<String,Object> map = ParamMap.create("informationIds",informationSourceIds).toMap();
        QuerySupport query = getQuery(InformationSourcePageQuery.class,map);
        return listForBean(query,InformationSource::new);
    }
}
