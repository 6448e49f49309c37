/*
 * Declares the information-source operations the controller calls: add, update, delete by primary
 * keys, a filtered paged list, and a lookup by an array of ids.
 */
package com.belvefen.module.informationsource.service;

import com.belvefen.kduck.service.Page;
import com.belvefen.module.informationsource.module.InformationSource;

import java.util.List;

/**
 * 资讯来源
 */
public interface InformationSourceService {

    void saveInformation(InformationSource informationSource);

    void updateInformation(InformationSource informationSource);

    void deleteInformation(String[] ids);

    List<InformationSource> listInformationSource(InformationSource informationSource, Page page);

    List<InformationSource> listInformationSource(String[] informationSourceIds);
}
