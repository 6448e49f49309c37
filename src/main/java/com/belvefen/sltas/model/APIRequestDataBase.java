package com.belvefen.sltas.model;

/**
 * Base of the "data" part of a request to the payment platform.
 */
public class APIRequestDataBase extends APIBase {

    private static final long serialVersionUID = 1L;
}
