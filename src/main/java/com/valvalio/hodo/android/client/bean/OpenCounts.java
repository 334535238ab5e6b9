/*
 * Carries a start index and a total page count as strings, so callers must parse them before any
 * arithmetic; both may be null.
 */
package com.valvalio.hodo.android.client.bean;

public class OpenCounts {
    private String startIndex;
    private String totalPage;

    public String getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
