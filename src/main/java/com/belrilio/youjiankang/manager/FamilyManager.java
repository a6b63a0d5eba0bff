/*
 * Keeps the in-memory list of family members for the signed-in user and answers per-person
 * questions (avatar, name, phone, body measurements, birthday, marital and birth status, job code,
 * ID verification) for either that user or a member. Most lookups share one rule: an empty user id
 * or the signed-in user's own id is answered from UserInfoManager's user info, any other id is
 * matched against familyMemberUserId in the list, and a per-method fallback is returned when
 * nothing matches. The list is loaded from SharedPreferences when the single instance is built,
 * written back only by localize(), and wiped from both memory and storage by clear().
 */
package com.belrilio.youjiankang.manager;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FamilyManager{

       private final static String FamilyMemberInfo = "familyMemberInfo"; //家庭成员信息文件名称
       private final static String FamilyMemberInfoKey ="familyMemberInfoKey"; //家庭成员信息存档KEY

    public final static int USERID_MYSELF = 1;//用户是当前登陆人
    public final static int USERID_OTHERMEMBER = 2;//用户是当前家庭成员
    public final static int USERID_ABNORMAL = 3;// 用户是异常的id

    /**
     * Returns the one instance created in the static block below; it already holds whatever
     * restore() could read from storage.
     */
    public  static FamilyManager shareInstance()
    {
        return currentInstance;
    }
    private static FamilyManager currentInstance;

    static
    {
        // Eager creation at class load means the stored list is read the first time FamilyManager
        // is touched.
        currentInstance =   new FamilyManager();
    }

    /**
     * Loads the saved list first; if restore() found nothing, failed, or decoded to null, an empty
     * list is used so callers start from a non-null list.
     */
    private FamilyManager()
    {
        super();
        restore();
        if( familyMemberList == null)
        {
            familyMemberList = new ArrayList<FamilyMember>();
        }
    }

    /**
     * Shared by all lookups; the name, phone, measurement and status lookups iterate it without a
     * null check, so it must stay non-null for them.
     */
    private List<FamilyMember> familyMemberList;

    /**
     * Keeps the caller's list itself and does not persist it; call localize() to save it.
     */
    public void setFamilyMemberList(List<FamilyMember> familyMemberList) {
        this.familyMemberList = familyMemberList;
    }

    public List<FamilyMember> getFamilyMemberList() {
        return familyMemberList;
    }

    public int getMemberCountIncludeMe()
    {
        // Adds one for the signed-in user: three members give 4, and a null list gives 1.
        int count = familyMemberList == null ? 0 : familyMemberList.size();

        count++;

        return count;
    }

    /**
     * Returns the first member whose id equals the argument, or null when none matches or the list
     * is null; the signed-in user is never returned here.
     */
    public FamilyMember getFamilyMemberByUserId(String familyMemberUserId)
    {
        if(familyMemberList != null)
        {
            for(FamilyMember fm : familyMemberList)
            {
                if(fm.familyMemberUserId.equals(familyMemberUserId))
                {
                    return fm;
                }
            }
        }

        return null;
    }

    public int getMemberSexById(String id)//通过循环查找后获得性别
    {
        // Defaults to 1 when id is null, when no member matches, or when the matched member's sex
        // is -1.
        int sex = 1;
        if (id!=null) {
            // By operator precedence this reads (non-empty and not my id) or (my sex is -1): that
            // branch looks the id up among members, otherwise the signed-in user's own sex is
            // used. Example: my own id with my sex 0 returns 0; the same id with my sex -1 goes to
            // the member lookup and, finding none, returns 1.
            if (!id.equals("") && !id.equals(UserInfoManager.shareInstance().getUserInfo().userId)
                    || -1 == UserInfoManager.shareInstance().getUserInfo().sex)
            {
                if (shareInstance().getFamilyMemberByUserId(id) != null
                        && -1 != shareInstance().getFamilyMemberByUserId(id).sex) {
                    sex = shareInstance().getFamilyMemberByUserId(id).sex;
                }
            }else {
                sex = UserInfoManager.shareInstance().getUserInfo().sex;
            }
        }
        return sex;
    }

    /**
     * Removes only the first matching member; the break right after remove keeps the for-each from
     * touching its iterator again, which would throw ConcurrentModificationException. userID must
     * be non-null.
     */
    public void removeMember(String userID)
    {
        if(familyMemberList != null)
        {
            for(FamilyMember fm : familyMemberList)
            {
                if(userID.equals(fm.familyMemberUserId))
                {
                    familyMemberList.remove(fm);
                    break;
                }
            }
        }
    }

    public int judgeUserId( String userId){ //userId 有对应关系
        // Outcome table: an empty id or my id gives USERID_MYSELF, an id found in the list gives
        // USERID_OTHERMEMBER, and a null list or an unknown id gives USERID_ABNORMAL.
        if (!StringUtil.isEmpty(userId)) {
           String  myUserId = UserInfoManager.shareInstance().getUserInfo().userId;
            if ( !userId.equals(myUserId)){
                if(familyMemberList != null)
                {
                    for(FamilyMember fm : shareInstance().familyMemberList)
                    {
                        if(userId.equals(fm.familyMemberUserId))
                        {
                            return  USERID_OTHERMEMBER ;
                        }
                    }
                }else {
                    return USERID_ABNORMAL;
                }
            }else{
                return USERID_MYSELF ;
            }
        }else{
            return  USERID_MYSELF ;
        }

        return  USERID_ABNORMAL ;
    }


    /**
     * An empty id or my id returns my headImgUrl, a member id returns that member's headImgUrl,
     * and an unknown id returns an empty string.
     */
    public String getHeadImageUrl(String familyMemberUserId)
    {
       if(StringUtil.isEmpty(familyMemberUserId)){
           // 非家庭成员，取自己的头像
           return  UserInfoManager.shareInstance().getUserInfo().headImgUrl ;
       }else{
           String myUserId = UserInfoManager.shareInstance().getUserInfo().userId ;
           if(familyMemberUserId.equals(myUserId)){
               // 当前用户取自己的头像
               return  UserInfoManager.shareInstance().getUserInfo().headImgUrl ;
           }else{
               for(FamilyMember fm : shareInstance().familyMemberList)
               {
                   if(familyMemberUserId.equals(fm.familyMemberUserId))
                   {
                       return fm.headImgUrl;
                   }
               }
           }
       }

        return  "";
    }

    /*获取showName*/
    public String getMemberShowName(String userId) {
        // Unlike getMemberShowNameWithMe, the signed-in user is shown by nickName; members use
        // getShowName(), and an unknown id yields an empty string.
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            //空就是自己
            return UserInfoManager.shareInstance().getUserInfo().nickName;
        } else {
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (userId.equals(fm.familyMemberUserId)) {
                    return fm.getShowName();
                }
            }
        }
        return "";
    }
    /*获取showName*/
    public String getMemberShowNameWithMe(String userId) {
        // Same matching as getMemberShowName, but the signed-in user is labelled with the fixed
        // text 我 instead of a nickname.
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            //空就是自己
            return "我";
        } else {
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (userId.equals(fm.familyMemberUserId)) {
                    return fm.getShowName();
                }
            }
        }
        return "";
    }
    /*获取memberPhone*/
    public String getMemberPhone(String userId) {
        // Unknown ids return an empty string rather than null.
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            //空就是自己
            return UserInfoManager.shareInstance().getUserInfo().phoneNumber;
        } else {
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (userId.equals(fm.familyMemberUserId)) {
                    return fm.phoneNumber;
                }
            }
        }
        return "";
    }

    /*获取nickName*/
    public String getMemberNickName(String userId) {
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            //空就是自己
            return UserInfoManager.shareInstance().getUserInfo().nickName;
        } else {
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (userId.equals(fm.familyMemberUserId)) {
                    return fm.nickName;
                }
            }
        }
        return "";
    }

    /*获取memberHeight*/
    public float getMemberHeight(String userId, @Nullable float defaultValue) {
        // Measurement lookups treat zero or negative as unset: the stored value is returned only
        // when positive, else defaultValue when positive, else 0. Example: height 0 with default
        // 170 returns 170; height 0 with default -1 returns 0; an unknown id behaves like an unset
        // value.
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            //空就是自己
            float value = UserInfoManager.shareInstance().getUserInfo().height;
            if (value<=0) {
                if (defaultValue>0) {
                    return defaultValue;
                }else  return 0;
            }
            return value;
        } else {
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (userId.equals(fm.familyMemberUserId)) {
                    float value=fm.height;
                    if (value<=0) {
                        if (defaultValue>0) {
                            return defaultValue;
                        }else  return 0;
                    }
                    return value;
                }
            }
        }
        if (defaultValue>0) {
            return defaultValue;
        }else  return 0;
    }

    /*获取memberWeight*/
    public float getMemberWeight(String userId, @Nullable float defaultValue) {
        // Same positive-or-default-or-zero rule as getMemberHeight, applied to weight.
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            //空就是自己
            float value = UserInfoManager.shareInstance().getUserInfo().weight;
            if (value<=0) {
                if (defaultValue>0) {
                    return defaultValue;
                }else  return 0;
            }
            return value;
        } else {
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (userId.equals(fm.familyMemberUserId)) {
                    float value = fm.weight;
                    if (value<=0) {
                        if (defaultValue>0) {
                            return defaultValue;
                        }else  return 0;
                    }
                    return value;
                }
            }
        }
        if (defaultValue>0) {
            return defaultValue;
        }else  return 0;
    }

    /*获取memberWaistline*/
    public float getMemberWaistline(String userId, @Nullable float defaultValue) {
        // Same rule again, applied to waistline.
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            //空就是自己
            float value = UserInfoManager.shareInstance().getUserInfo().waistline;
            if (value<=0) {
                if (defaultValue>0) {
                    return defaultValue;
                }else  return 0;
            }
            return value;
        } else {
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (userId.equals(fm.familyMemberUserId)) {
                    float value = fm.waistline;
                    if (value<=0) {
                        if (defaultValue>0) {
                            return defaultValue;
                        }else  return 0;
                    }
                    return value;
                }
            }
        }
        if (defaultValue>0) {
            return defaultValue;
        }else  return 0;
    }


    /*获取member的出生日期*/
    public String getMemberBirthday(String userId, @Nullable String defaultValue) {
        // A birthday that StringUtil.isTrimEmpty reports as empty counts as unset and yields
        // defaultValue, or an empty string when defaultValue is null; the same fallback covers an
        // unknown id.
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            //空就是自己
            String value = UserInfoManager.shareInstance().getUserInfo().birthday;
            if (StringUtil.isTrimEmpty(value)) {
                return defaultValue==null?"":defaultValue;
            }
            return value;
        } else {
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (userId.equals(fm.familyMemberUserId)) {
                    String value=fm.birthday;
                    if (StringUtil.isTrimEmpty(value)) {
                        return defaultValue==null?"":defaultValue;
                    }
                    return value;
                }
            }
        }
        return defaultValue==null?"":defaultValue;
    }

    /*判定婚姻*/
    public boolean hasMemberMarried(String userId) {
        // Unknown ids answer false, so "not found" and "not married" cannot be told apart.
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            //空就是自己
            return  UserInfoManager.shareInstance().getUserInfo().hasMarried;
        } else {
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (userId.equals(fm.familyMemberUserId)) {
                    return fm.hasMarried;
                }
            }
        }
        return false;
    }

    /*判定生育*/
    public boolean hasMemberGiveBirth(String userId) {
        // Same lookup for hasGivenBirth; unknown ids also give false.
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            //空就是自己
            return  UserInfoManager.shareInstance().getUserInfo().hasGivenBirth;
        } else {
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (userId.equals(fm.familyMemberUserId)) {
                    return fm.hasGivenBirth;
                }
            }
        }
        return false;
    }

    /*职业*/
    public int getMemberJobCode(String userId) {
        // -1 marks an unknown id; otherwise the code is the jobDictionaryCode of the user or the
        // member.
        if (TextUtils.isEmpty(userId) || userId.equals(UserInfoManager.shareInstance().getUserInfo().userId)) {
            //空就是自己
            return  UserInfoManager.shareInstance().getUserInfo().jobDictionaryCode;
        } else {
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (userId.equals(fm.familyMemberUserId)) {
                    return fm.jobDictionaryCode;
                }
            }
        }
        return -1;
    }


    public void clear()
    {
        // Resets memory and storage together: the list becomes a fresh empty list and the saved
        // key is removed. apply() writes asynchronously, so the on-disk removal may land after
        // this returns.
        familyMemberList = new ArrayList<>();
        SharedPreferences myPerf = BaseApplication.getContext().getSharedPreferences(FamilyManager.FamilyMemberInfo, BaseApplication.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPerf.edit();
        editor.remove(FamilyMemberInfoKey);
        editor.apply();
    }
    // 获取实名认证状态
    public int getAuthStatus(String familyMemberUserId) {

        // Matching ids return idCardCertificateStatus from the user info or the member; an unknown
        // member id reports status 1.
        if(TextUtils.isEmpty(familyMemberUserId)||familyMemberUserId.equals(
                UserInfoManager.shareInstance().getUserInfo().userId
        )){

            return  UserInfoManager.shareInstance().getUserInfo().idCardCertificateStatus;
        }else{
            for (FamilyMember fm : shareInstance().familyMemberList) {
                if (familyMemberUserId.equals(fm.familyMemberUserId)) {
                    return fm.idCardCertificateStatus;
                }
            }
        }

        return 1;
    }


    // 将实名认证状态设为 2
    public void setCertification(String familyMemberUserId){
        // Sets status 2 on the in-memory object only, so a member change reaches storage only on
        // the next localize(). An unknown id changes nothing.
        if(StringUtil.isEmpty(familyMemberUserId)){
           UserInfoManager.shareInstance().getUserInfo().idCardCertificateStatus=2;
        }else{
            String myUserId = UserInfoManager.shareInstance().getUserInfo().userId ;
            if(familyMemberUserId.equals(myUserId)){
                UserInfoManager.shareInstance().getUserInfo().idCardCertificateStatus=2;
            }else{
                for(FamilyMember fm : shareInstance().familyMemberList)
                {
                    if(familyMemberUserId.equals(fm.familyMemberUserId))
                    {
                        fm.idCardCertificateStatus=2;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reverses localize(): reads the hex string under FamilyMemberInfoKey, converts it back to
     * bytes, decodes them as UTF-8 JSON and parses that as a List<FamilyMember> with Gson. If the
     * key is missing or empty, or the conversion yields null, the list is left untouched; any
     * exception is printed and swallowed, which also leaves the list as it was.
     */
    void  restore()
    {
        try{
            SharedPreferences myPerf =  BaseApplication.getContext().getSharedPreferences(FamilyManager.FamilyMemberInfo, BaseApplication.MODE_PRIVATE);
            if(myPerf.contains(FamilyMemberInfoKey))
            {
                String listStr = myPerf.getString(FamilyMemberInfoKey, "");
                if(!StringUtil.isEmpty(listStr))
                {
                    byte[] dbytes = StringUtil.StringToBytes(listStr);
                    if (dbytes != null)
                    {
                        String listJsonString = new String(dbytes, "UTF-8");
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds FamilyMember objects rather than maps.
                        Type type = new TypeToken<List<FamilyMember>>(){}.getType();
                        familyMemberList = new Gson().fromJson(listJsonString, type);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Saves the whole current list and replaces earlier data: Gson JSON, then UTF-8 bytes, then a
     * hex string, so restore() can reverse each step. Errors are printed, not thrown, so a save
     * that fails before apply() leaves the previous stored value in place.
     */
    public void localize()
    {
        try
        {
            SharedPreferences.Editor sharedata = BaseApplication.getContext().getSharedPreferences(FamilyManager.FamilyMemberInfo, BaseApplication.MODE_PRIVATE).edit();
            byte[] bytes = new Gson().toJson(familyMemberList).getBytes("UTF-8");
            String strTmp = StringUtil.bytesToHexString(bytes);

            sharedata.putString(FamilyMemberInfoKey, strTmp);
            sharedata.apply();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
