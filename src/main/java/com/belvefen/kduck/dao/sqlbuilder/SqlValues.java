/*
 * Converts field values as they are written and read, and forwards the condition encoders to
 * ConditionBuilder. Only String values go through a converter.
 */
package com.belvefen.kduck.dao.sqlbuilder;

import com.belvefen.kduck.dao.definition.BeanFieldDef;
import com.belvefen.kduck.dao.definition.ValueConverter;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Applies field value converters on write and read, and hands the condition encoders to the builders.
 */
@Component
public class SqlValues {

    /**
     * Not required, so with no encoder beans this setter is not called. The list is kept
     * statically in ConditionBuilder and is shared by every builder.
     */
    @Autowired(required = false)
    public void setEncoders(List<QueryConditionEncoder> encoders) {
        ConditionBuilder.setEncoders(encoders);
    }

    @SuppressWarnings("unchecked")
    public static Object write(BeanFieldDef field, Object value) {
        ValueConverter<Object> converter = (ValueConverter<Object>) field.getValueConverter();
        // Null, non-String values and fields without a converter pass through unchanged.
        return converter == null || !(value instanceof String) ? value : converter.convertWrite(value);
    }

    @SuppressWarnings("unchecked")
    public static Object read(BeanFieldDef field, Object value) {
        // A null field is allowed and returns the value unchanged.
        ValueConverter<Object> converter = field == null ? null : (ValueConverter<Object>) field.getValueConverter();
        return converter == null || !(value instanceof String) ? value : converter.convertRead(value);
    }
}
