/*
 * Implements the major service on top of DefaultService's generic list, add and update. Both
 * methods run the listMajor query from MajorQuery. Listing forces the enabled state into the
 * parameters, while sync looks up existing rows by code and then decides for each record whether
 * to insert or update.
 */
package com.belvefen.module.major.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.Constants;
import com.belvefen.module.major.query.MajorQuery;
import com.belvefen.module.major.service.Major;
import com.belvefen.module.major.service.MajorService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class  MajorServiceImpl extends DefaultService implements MajorService {


    @Override
    public ValueMapList listMajor(ValueMap parameterMap, Page page) {

        // Writes into the caller's map and replaces any state value a client sent, so only enabled
        // majors are returned.
        parameterMap.put("state", Constants.IS_ENABLE_Y);

        QuerySupport queryBean = super.getQuery(MajorQuery.class, parameterMap);

        return super.list(queryBean,page);
    }

    @Override
    public void syncMajor(List<Major> majorList) {
        Page page = new Page();
        page.setPageSize(-1);
        String [] codes = majorList
                .stream().map(v -> v.getMajorCode())
                .toArray(String[]::new);

        // The sync lookup must cover every incoming code, because a code that is absent from the
        // result is inserted as new instead of updated.
        Map<String, Object> params = ParamMap.create("majorCodes",codes).toMap();

        ValueMapList valueMaps = super.list(super.getQuery(MajorQuery.class, params), page);

        // Indexes the stored rows by major code; Collectors.toMap throws IllegalStateException if
        // two stored rows share a code.
        Map<String,ValueMap> majorMap = valueMaps.stream().collect(Collectors.toMap(item -> item.getValueAsString(Major.MAJOR_CODE), valueMap -> valueMap));

        Major major;
        for (Major major1 : majorList) {
            major = major1;
            ValueMap valueMap = majorMap.get(major.getMajorCode());
            // If no row is stored for this code, the major is new: it gets a creation time and is
            // inserted. Otherwise the stored id is copied in before the update. For example,
            // incoming codes A and B, with A already stored under id 7, update A as majorId 7 and
            // insert B.
            if(valueMap == null || valueMap.isEmpty()){
                major.setCreateTime(new Date());
                super.add(MajorService.TABLE_CODE,major);
            }else{
                major.setMajorId(valueMap.getValueAsString(Major.MAJOR_ID));
                major.setLastModifyTime(new Date());
                super.update(MajorService.TABLE_CODE,major);
            }
        }
    }
}
