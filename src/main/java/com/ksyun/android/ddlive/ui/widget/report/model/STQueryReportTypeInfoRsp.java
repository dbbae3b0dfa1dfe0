/*
 * Models the list of report types, each pairing a numeric code with its display text. The adapter
 * shows ReportContent as row text, and the popup joins ReportType codes into the report content.
 */
package com.ksyun.android.ddlive.ui.widget.report.model;

import java.util.List;

public class STQueryReportTypeInfoRsp {

    public List<STReportTypeInfo> ReportTypeInfoList;

    public static class STReportTypeInfo {
        /**
         * Codes from this field are joined with '#' into the content sent with a report; type 0 is
         * used for the adapter's prompt row.
         */
        public int ReportType;
        public String ReportContent;


        public STReportTypeInfo(int reportType, String reportContent) {
            ReportType = reportType;
            ReportContent = reportContent;
        }


        /**
         * Prints both fields for logging.
         */
        @Override
        public String toString() {
            return "STReportTypeInfo{" +
                    "ReportType=" + ReportType +
                    ", ReportContent='" + ReportContent + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "STQueryReportTypeInfoRsp{" +
                "ReportTypeInfoList=" + ReportTypeInfoList +
                '}';
    }
}
