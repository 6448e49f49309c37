package com.belvefen.kduck.dao.definition;

/**
 * Converts a field's value on its way into the database and back out of it.
 */
public interface ValueConverter<T> {

    T convertRead(T dbValue);

    T convertWrite(T value);
}
