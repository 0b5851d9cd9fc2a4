/*
 * Stand-in for the China Mobile music SDK (not the real SDK): a chart of the catalog.
 */
package com.cmsc.cmmusic.common.data;

public class ChartInfo {
    private String chartCode;
    private String chartName;

    @Override
    public String toString() {
        return "ChartInfo{chartCode='" + chartCode + "', chartName='" + chartName + "'}";
    }
}
