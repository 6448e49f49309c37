/*
 * Has no fields and only a no-argument constructor, so it carries no data.
 */
package com.belvefen.module.classes.web.json.pack9;

/**
 * 删除学员
 */
public class DelClassUserResponse{
    public DelClassUserResponse(){}

}
