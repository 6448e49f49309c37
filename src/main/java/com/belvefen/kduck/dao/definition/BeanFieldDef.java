package com.belvefen.kduck.dao.definition;

/**
 * One column of a table: its column name, its attribute name (lower camel case of the column)
 * and the converter applied to its values, if any.
 */
public class BeanFieldDef {

    private final String fieldName;
    private final String attrName;
    private final boolean primaryKey;
    private ValueConverter<?> valueConverter;

    public BeanFieldDef(String fieldName, String attrName, boolean primaryKey) {
        this.fieldName = fieldName;
        this.attrName = attrName;
        this.primaryKey = primaryKey;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getAttrName() {
        return attrName;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public ValueConverter<?> getValueConverter() {
        return valueConverter;
    }

    public void setValueConverter(ValueConverter<?> valueConverter) {
        this.valueConverter = valueConverter;
    }
}
