/*
 * Implements the direction service on top of DefaultService, using MajorDirectionQuery both for
 * paged listing and for finding one row by direction code. Upsert and delete first resolve the
 * directionId primary key from the code. Sync loops over a list and sends each item to one of
 * those two methods according to its state.
 */
package com.belvefen.module.majordirection.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.module.majordirection.query.MajorDirectionQuery;
import com.belvefen.module.majordirection.service.MajorDirection;
import com.belvefen.module.majordirection.service.MajorDirectionService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class MajorDirectionServiceImpl extends DefaultService implements MajorDirectionService {

    @Override
    public ValueMapList listMajorDirection(ValueMap parameterMap, Page page) {
        QuerySupport query = getQuery(MajorDirectionQuery.class, parameterMap);
        return super.list(query, page);
    }

    /**
     * 方向不能通过name辨识，依据方向code查找数据库里面有没有这个方向，
     * 有的话拿到方向的主键id再修改，没有的话直接添加
     * @param majorDirection
     */
    @Override
    public void addOrUpdateMajorDirection(MajorDirection majorDirection) {
        //依据方向code拿到方向Id
        Map<String, Object> params = ParamMap.create(MajorDirection.DIRECTION_CODE, majorDirection.getDirectionCode()).toMap();
        // The parameter map carries only directionCode, so the existing row is found by code
        // rather than by id or name; a null or empty result sends the object to add.
        ValueMap valueMap = super.get(super.getQuery(MajorDirectionQuery.class,params));
        if(valueMap != null && ! valueMap.isEmpty() ){
            //存在方向修改方向信息
            majorDirection.setDirectionId(valueMap.getValueAsString("directionId"));
            super.update(TABLE_CODE, majorDirection);
        }else{
            //数据库不存在方向添加方向信息
            super.add(TABLE_CODE, majorDirection);
        }
    }

    @Override
    public void deleteMajorDirection(String directionCode) {
        //依据方向code拿到方向Id
        Map<String, Object> params = ParamMap.create(MajorDirection.DIRECTION_CODE, directionCode).toMap();
        ValueMap valueMap = super.get(super.getQuery(MajorDirectionQuery.class,params));
        // When no row has this code, the method does nothing.
        if(valueMap != null && ! valueMap.isEmpty() ){
            //根据id删除
            String[] ids = new String[1];
            ids[0] = valueMap.getValueAsString("directionId");
            super.delete(TABLE_CODE, ids);
        }
    }

    @Override
    public void syncMajorDirection(List<MajorDirection> majorDirectionList) throws Exception{
        for(MajorDirection majorDirection : majorDirectionList){
            /**
             * 新建修改或删除逻辑
             * 删除状态的方向按方向code删除，其余的添加或修改
             */
            if(majorDirection.getState() != null && majorDirection.getState().equals(STATE_NO)){
                deleteMajorDirection(majorDirection.getDirectionCode());
            }else{
                addOrUpdateMajorDirection(majorDirection);  //添加或修改
            }
        }
    }

}
