package com.belrilio.youjiankang.domain.remote;

/**   {
 "categoryTitle": "分类名",
 "iconUrl": "http://iconUrl.test/xxx.jpg",
 "pointNumber": -100,
 "recordTime": "2016-01-01 12:00:00",
 "remark": {
 "nike_name": "xxx",
 "age": 18
 },
 "type": 1
 }*/
public class PointRecord {
    public long pointRecordId;
    public String categoryTitle;
    public String iconUrl;
    /**
     * May be negative, as the sample -100 shows.
     */
    public int pointNumber;
    public String recordTime;
    /**
     * Same codes as PointItem.TYPE_ONCE to TYPE_ACTIVE, held here as an int.
     */
    public int type;// 1.只能一次  2.每日一次  3.不限次数
    public String remark;
}
