/*
 * Encrypts query-condition values for columns configured as encrypted, so a condition compares
 * against the ciphertext that EncryptValueConverter writes. isEncodeField uses the same table and
 * column matching as EncryptFieldDefCorrector, and encode calls the same AESUtil.encrypt as the
 * write path.
 */
package com.belvefen.encrypt;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.definition.BeanFieldDef;
import com.belvefen.kduck.dao.sqlbuilder.QueryConditionEncoder;

import java.util.Map;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class EncryptParamConverter implements QueryConditionEncoder {

    private EncryptProperties encryptProperties;

    public EncryptParamConverter(EncryptProperties encryptProperties) {
        this.encryptProperties = encryptProperties;
    }

    /**
     * 判断该查询条件是否编码
     *
     * @param entityDef
     * @param fieldDef
     * @return
     */
    @Override
    public boolean isEncodeField(BeanEntityDef entityDef, BeanFieldDef fieldDef) {
        Map<String, String[]> fields = encryptProperties.getFields();
        //如果没有配置在属性文件中
        String[] fieldNames = fields.get(entityDef.getTableName().toLowerCase());
        if(fieldNames==null){
            return false;
        }
        for(String fieldName:fieldNames) {
            String dbFieldName = fieldDef.getFieldName();
            if(dbFieldName.equalsIgnoreCase(fieldName)){
                return true;
            }
        }

        return false;
    }

    /**
     * 如果需要，对参数进行编码
     *
     * @param value
     * @return
     */
    @Override
    public String encode(String value) {
        // Null or empty values are returned as they are, matching what the write converter stores
        // for them, so such conditions still compare like with like.
        if(StringUtils.isEmpty(value)){
            return value;
        }
        //这里进行编码
        return AESUtil.encrypt(value);
    }

}
