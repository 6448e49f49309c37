package com.belvefen.kduck.dao.sqlbuilder.template.update;

import com.belvefen.kduck.dao.definition.BeanEntityDef;

/**
 * A piece of an UPDATE's SET clause written as SQL over the entity's columns.
 */
public interface UpdateFragmentTemplate {

    String getAttrName();

    String fragment(BeanEntityDef entityDef);
}
