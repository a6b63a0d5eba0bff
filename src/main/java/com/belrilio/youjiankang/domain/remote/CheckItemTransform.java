package com.belrilio.youjiankang.domain.remote;

/**
 * Pairs a check item name with an easier-to-read name.
 */
public class CheckItemTransform {
    /*"checkItemName": "内科",
      "transformItemName": "内科"
              */

    public String checkItemName;  //体检项目
    public String transformItemName;  //易于理解的名字
}
