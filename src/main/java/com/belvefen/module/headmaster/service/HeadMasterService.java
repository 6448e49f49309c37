/*
 * Declares the head-master listing contract and the "k_headmaster" table code that the controller
 * uses for generic add, delete, update and get.
 */
package com.belvefen.module.headmaster.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;

public interface  HeadMasterService {

    String TABLE_CODE = "k_headmaster";

    ValueMapList listHeadMaster(ValueMap parameter, Page page);


}
