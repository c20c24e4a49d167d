/*
 * Mutable header and row lists for a markdown table; rows are stored as given, so rows of
 * different lengths are kept and the table view pads them.
 */
package app.markdown;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格数据
 * 存储表格的结构和内容
 */
public class TableData {
    private List<String> header;
    private List<List<String>> rows;

    public TableData() {
        this.header = new ArrayList<>();
        this.rows = new ArrayList<>();
    }
    
    /**
     * The row list is stored by reference, not copied; null rows are accepted.
     */
    public void addRow(List<String> row) {
        rows.add(row);
    }

    public List<String> getHeader() {
        return header;
    }

    public List<List<String>> getRows() {
        return rows;
    }

    /**
     * Replaces the header list, null included; readers must check for null.
     */
    public void setHeader(List<String> header) {
        this.header = header;
    }
}
