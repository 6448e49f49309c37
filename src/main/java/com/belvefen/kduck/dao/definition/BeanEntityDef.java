package com.belvefen.kduck.dao.definition;

import java.util.List;

/**
 * A table or view as read from the database: its real name, its fields and its primary key.
 */
public class BeanEntityDef {

    private final String tableName;
    private final String dataSourceName;
    private final List<BeanFieldDef> fieldList;

    public BeanEntityDef(String tableName, String dataSourceName, List<BeanFieldDef> fieldList) {
        this.tableName = tableName;
        this.dataSourceName = dataSourceName;
        this.fieldList = fieldList;
    }

    public String getTableName() {
        return tableName;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public List<BeanFieldDef> getFieldList() {
        return fieldList;
    }

    public BeanFieldDef getPkField() {
        return fieldList.stream().filter(BeanFieldDef::isPrimaryKey).findFirst().orElse(null);
    }

    /** The field of that attribute name, or of that column name (an alias prefix is ignored), in any case. */
    public BeanFieldDef getField(String name) {
        String bare = name.substring(name.indexOf('.') + 1);
        for (BeanFieldDef f : fieldList) {
            if (f.getAttrName().equalsIgnoreCase(bare) || f.getFieldName().equalsIgnoreCase(bare)) {
                return f;
            }
        }
        return null;
    }
}
