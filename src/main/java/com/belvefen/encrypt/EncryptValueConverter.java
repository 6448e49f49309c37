package com.belvefen.encrypt;

import com.belvefen.kduck.dao.definition.ValueConverter;

import org.springframework.util.StringUtils;

/**
 * Decrypts on read and encrypts on write; null or empty values are left as they are in both
 * directions.
 */
public class EncryptValueConverter implements ValueConverter<String> {
    /**
     * 对从数据库获取的值（读值）进行转换 ，比如解密
     *
     * @param dbValue 数据库中的值
     * @return 转换后的值
     */
    @Override
    public String convertRead(String dbValue) {
        //如果值为空
        if(StringUtils.isEmpty(dbValue)){
            // Empty values were stored unencrypted, so decrypting them is skipped.
            return dbValue;
        }
        //解密
        return AESUtil.decrypt(dbValue);
    }

    /**
     * 对写入到数据库的值（写值）进行转换，比如加密
     *
     * @param value 要写入数据库的值
     * @return String 转换后的值
     */
    @Override
    public String convertWrite(String value) {
        if(StringUtils.isEmpty(value)){
            return value;
        }
        //这里进行编码
        return AESUtil.encrypt(value);
    }
}
