/*
 * Carries the fields of one report: the reported anchor, the reporter and the content string of
 * report type codes.
 */
package com.ksyun.android.ddlive.ui.widget.report.model;

public class CreateReportReq {

	public int AnchorId;
	public String AnchorNickName;
	public int ReportOpenId;
	public String ReportNickName;
	public String Content;

	/**
	 * The parameter order differs from the field order, with content first.
	 */
	public CreateReportReq(String content,int anchorId, String anchorName, int reportOpenId, String reportNickName) {
		super();
		this.Content = content;
		this.AnchorId = anchorId;
		this.AnchorNickName = anchorName;
		this.ReportOpenId = reportOpenId;
		this.ReportNickName = reportNickName;

	}

}
