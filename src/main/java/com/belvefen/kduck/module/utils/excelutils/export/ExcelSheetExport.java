package com.belvefen.kduck.module.utils.excelutils.export;

import com.belvefen.kduck.module.utils.excelutils.ExcelCell;
import com.belvefen.kduck.module.utils.excelutils.ExcelExportSXSSF;

import java.util.List;

/**
 * One sheet of an export: whatever setOther adds above (the plan template's instructions row, which its
 * import skips), a title row, then one row per data item.
 */
public abstract class ExcelSheetExport<T> {

    private final String sheetName;

    private final ExcelExportSXSSF excelExportSXSSF;

    public ExcelSheetExport(String sheetName, ExcelExportSXSSF excelExportSXSSF) {
        this.sheetName = sheetName;
        this.excelExportSXSSF = excelExportSXSSF;
    }

    public abstract void setTitle(List<ExcelCell> row);

    public abstract List<T> getDataList();

    public abstract void buildData(T data, List<ExcelCell> row);

    public void setOther(ExcelExportSXSSF.ExcelSheet excelSheet) {
    }

    void export() {
        ExcelExportSXSSF.ExcelSheet excelSheet = excelExportSXSSF.createSheet(sheetName);
        setOther(excelSheet);
        setTitle(excelSheet.createRow());
        List<T> dataList = getDataList();
        if (dataList != null) {
            for (T data : dataList) {
                buildData(data, excelSheet.createRow());
            }
        }
        excelSheet.write();
    }
}
