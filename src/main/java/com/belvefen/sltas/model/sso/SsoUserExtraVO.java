package com.belvefen.sltas.model.sso;

import com.belvefen.sltas.model.BasePOJO;

/**
 * Extra attributes of an SSO user.
 */
public class SsoUserExtraVO extends BasePOJO {

    private static final long serialVersionUID = 1L;
}
