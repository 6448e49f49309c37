/*
 * Attaches the encrypting value converter to each bean field whose column is listed under its
 * table in EncryptProperties fields. The table name is lowercased before the lookup, so the
 * property keys must be lowercase, while column names match ignoring case. Fields of tables
 * missing from the map are left untouched.
 */
package com.belvefen.encrypt;

import com.belvefen.kduck.dao.definition.BeanFieldDef;
import com.belvefen.kduck.dao.definition.impl.FieldDefCorrector;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class EncryptFieldDefCorrector implements FieldDefCorrector {

    private EncryptProperties encryptProperties;

    /**
     * One converter instance is shared by every matched field; the converter class keeps no state
     * of its own.
     */
    private EncryptValueConverter encryptValueConverter = new EncryptValueConverter();

    public EncryptFieldDefCorrector(EncryptProperties encryptProperties) {
        this.encryptProperties = encryptProperties;
    }

    @Override
    public void correct(String tableName,BeanFieldDef fieldDef) {
        Map<String, String[]> fields = encryptProperties.getFields();
        //如果没有配置在属性文件中
        String[] fieldNames = fields.get(tableName.toLowerCase());
        if(fieldNames==null){
            return;
        }
        for(String fieldName:fieldNames) {
            String dbFieldName = fieldDef.getFieldName();
            if(dbFieldName.equalsIgnoreCase(fieldName)){
                fieldDef.setValueConverter(encryptValueConverter);
            }
        }

    }
}
