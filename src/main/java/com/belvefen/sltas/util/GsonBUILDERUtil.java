package com.belvefen.sltas.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson the payment-platform models serialize (and sign) through.
 */
public class GsonBUILDERUtil {

    public static final Gson GSON_BUILDER = new GsonBuilder().create();
}
