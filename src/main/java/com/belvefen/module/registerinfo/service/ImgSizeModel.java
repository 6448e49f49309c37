/*
 * Plain mutable holder for eight ImgSize values, each with its own getter and setter and no
 * validation or logic between them. Callers fill it field by field and read it back the same way.
 */
package com.belvefen.module.registerinfo.service;

public class ImgSizeModel {
    /**
     * Every field starts null and stays null until its setter runs; each getter returns the stored
     * reference unchanged, with no default.
     */
    private ImgSize zjz;

    private ImgSize sfzzm;

    private ImgSize sfzfm;

    private ImgSize scsfz;

    private ImgSize zgxlbyz;

    private ImgSize xlzm;

    private ImgSize zjzm;

    private ImgSize sfzbgcl;

    public ImgSize getZjz() {
        return zjz;
    }

    public void setZjz(ImgSize zjz) {
        this.zjz = zjz;
    }

    public ImgSize getSfzzm() {
        return sfzzm;
    }

    public void setSfzzm(ImgSize sfzzm) {
        this.sfzzm = sfzzm;
    }

    public ImgSize getSfzfm() {
        return sfzfm;
    }

    public void setSfzfm(ImgSize sfzfm) {
        this.sfzfm = sfzfm;
    }

    public ImgSize getScsfz() {
        return scsfz;
    }

    public void setScsfz(ImgSize scsfz) {
        this.scsfz = scsfz;
    }

    public ImgSize getZgxlbyz() {
        return zgxlbyz;
    }

    public void setZgxlbyz(ImgSize zgxlbyz) {
        this.zgxlbyz = zgxlbyz;
    }

    public ImgSize getXlzm() {
        return xlzm;
    }

    public void setXlzm(ImgSize xlzm) {
        this.xlzm = xlzm;
    }

    public ImgSize getZjzm() {
        return zjzm;
    }

    public void setZjzm(ImgSize zjzm) {
        this.zjzm = zjzm;
    }

    public ImgSize getSfzbgcl() {
        return sfzbgcl;
    }

    public void setSfzbgcl(ImgSize sfzbgcl) {
        this.sfzbgcl = sfzbgcl;
    }
}
