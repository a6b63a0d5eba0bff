package com.belrilio.youjiankang.domain.remote.consult;

/**
 * 我的医生
 */
public class MyDoctorInfo {

    //    医生ID
    public String doctorId;

    //   等级
    public String level;

    //    头像的URL
    public String headImgUrl;

    //    医生姓名
    public String doctorName;

    //    特长
    public String speciality;
}
