package com.belvefen.sltas.util;

import java.util.stream.Collectors;

import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Bean Validation of a model (cascading into @Valid fields): "" when valid, else the messages.
 */
public class ValidationUtil {

    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    public static String validateModel(Object model) {
        return VALIDATOR.validate(model).stream()
                .map(v -> v.getPropertyPath() + ":" + v.getMessage())
                .sorted().collect(Collectors.joining(";"));
    }
}
