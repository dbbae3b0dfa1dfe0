/*
 * Holds the five settings of a list query: a start position, a count, a query type, a ContainVod
 * flag held as an int, and an image width. All five are public ints set together by the
 * constructor. Nothing here checks ranges, so negative or zero values pass through unchanged.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class QueryRecommendListReq {
    public int QueryStartPos;
    public int QueryNumber;
    public int QueryType;
    public int ContainVod;
    public int ImageWidth;

    /**
     * Parameter order matters here: all five parameters are ints, so swapping two of them still
     * compiles.
     */
    public QueryRecommendListReq(int queryStartPos,int queryNumber,int queryType,int containVod,int imageWidth){
        QueryStartPos = queryStartPos;
        QueryNumber = queryNumber;
        QueryType = queryType;
        ContainVod = containVod;
        ImageWidth = imageWidth;
    }

    public int getContainVod() {
        return ContainVod;
    }

    public void setContainVod(int containVod) {
        ContainVod = containVod;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }

    public int getQueryNumber() {
        return QueryNumber;
    }

    public void setQueryNumber(int queryNumber) {
        QueryNumber = queryNumber;
    }

    public int getQueryStartPos() {
        return QueryStartPos;
    }

    public void setQueryStartPos(int queryStartPos) {
        QueryStartPos = queryStartPos;
    }

    public int getQueryType() {
        return QueryType;
    }

    public void setQueryType(int queryType) {
        QueryType = queryType;
    }
}
