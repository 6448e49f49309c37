/*
 * Holds cache name keys and a fixed list of row items pairing each register field name with a
 * number, marking dictionary-backed, date and email fields with their own RowItem subclasses. The
 * list is public, static and mutable, filled once by the static block when the class loads.
 */
package com.belvefen.module.registerinfo.constant;

import com.belvefen.module.registerinfo.service.RowItem;
import com.belvefen.module.registerinfo.service.impl.DateRowItem;
import com.belvefen.module.registerinfo.service.impl.DictRowItem;
import com.belvefen.module.registerinfo.service.impl.EmailRowItem;

import java.util.ArrayList;
import java.util.List;

public class ImportConstant {
    public static final String CACHE_NAME = "importRegisterInfo";
    public static final String CACHE_FILE_NAME = "importRegisterInfoFile";
    /**
     * 缓存数据 name值 data
     */
    public static final String CACHE_DATA = "importRegisterInfoData";
    /**
     * Each item's list position equals the number it is given, 0 to 28, with none skipped or
     * repeated.
     */
    public static List<RowItem> ROW_ITEMS = new ArrayList<>();
    static {
        ROW_ITEMS.add(new RowItem("name", 0));
        // The third argument equals the field name for every DictRowItem except nationality, which
        // passes nation, and preGraduateGradation, which passes preAcademicLevel.
        ROW_ITEMS.add(new DictRowItem("cardType", 1, "cardType"));
        ROW_ITEMS.add(new RowItem("idCard", 2));
        ROW_ITEMS.add(new DateRowItem("birthday", 3));
        ROW_ITEMS.add(new DictRowItem("gender", 4, "gender"));
        ROW_ITEMS.add(new DictRowItem("political", 5, "political"));
        ROW_ITEMS.add(new DictRowItem("nationality", 6, "nation"));
        ROW_ITEMS.add(new RowItem("bornPlaceProvince", 7));
        ROW_ITEMS.add(new RowItem("bornPlaceCode", 8));
        ROW_ITEMS.add(new RowItem("bornPlace", 9));

        ROW_ITEMS.add(new RowItem("mobileNumber", 10));
        ROW_ITEMS.add(new EmailRowItem("email", 11));
        ROW_ITEMS.add(new RowItem("zipCode", 12));
        ROW_ITEMS.add(new DictRowItem("jobState", 13, "jobState"));
        ROW_ITEMS.add(new RowItem("postalAddressProvince", 14));
        ROW_ITEMS.add(new RowItem("postalAddressCode", 15));
        ROW_ITEMS.add(new RowItem("postalAddress", 16));

        ROW_ITEMS.add(new RowItem("orgCode", 17));
        ROW_ITEMS.add(new DictRowItem("learnType", 18, "learnType"));

        ROW_ITEMS.add(new DictRowItem("gradation", 19, "gradation"));
        ROW_ITEMS.add(new RowItem("majorName", 20));
        ROW_ITEMS.add(new DictRowItem("preIdCardSame", 21, "preIdCardSame"));
        ROW_ITEMS.add(new RowItem("preGraduateName", 22));

        ROW_ITEMS.add(new DictRowItem("preGraduateGradation", 23, "preAcademicLevel"));
        // Only this item and remarks pass false as a third argument; every other plain RowItem
        // uses the two-argument constructor.
        ROW_ITEMS.add(new RowItem("preGraduateMajor", 24, false));
        ROW_ITEMS.add(new RowItem("preGraduateCert", 25));
        ROW_ITEMS.add(new RowItem("preGraduateSchool", 26));
        ROW_ITEMS.add(new DateRowItem("preGraduateSchoolTime", 27));
        ROW_ITEMS.add(new RowItem("remarks", 28, false));
    }
}
