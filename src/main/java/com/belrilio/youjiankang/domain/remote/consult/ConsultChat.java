/*
 * Stores consultation chat messages in a local database table keyed by healthChatId, and maps each
 * message's chatType and contentType pair to an adapter view type. Messages loaded from the table
 * pass through convertConsultChatList. That method uses getViewType to decide whether the JSON
 * text in content is parsed by Gson into a ReportContent, PhotoReportContent or PicLinkContent and
 * kept in contentObject. A separate path serializes a whole list with Java object streams,
 * Base64-encodes it and keeps it in SharedPreferences. The database helpers fetch the DbManager
 * from the application context on every call and do nothing, or return an empty list, when it is
 * null or throws.
 */
package com.belrilio.youjiankang.domain.remote.consult;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.xutils.xutils.DbManager;
import com.belrilio.youjiankang.xutils.xutils.db.annotation.Column;
import com.belrilio.youjiankang.xutils.xutils.db.annotation.Table;
import com.belrilio.youjiankang.xutils.xutils.ex.DbException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 咨询(历史)详情结构体
 */
@Table(name = "ConsultChat",onCreated = "CREATE UNIQUE INDEX index_name ON ConsultChat(healthChatId)")
public class ConsultChat {

    /**
     * SharedPreferences file name used by LocalizeChatData and ReadLocalChatData; the serialized
     * list is stored in it under CHAT_LIST_SP_KEY.
     */
    public static final String CHAT_LIST_SP = "UserChatList";

    public static final String CHAT_LIST_SP_KEY = "ChatList_KEY";

//    聊天类型
    public static final int CHAT_TYPE_USER_ASK = 0;
    /**
     * These chatType values drive getViewType, which sends CHAT_TYPE_TRANSFER and
     * CHAT_TYPE_EVALUATE_FINISH to the same notification view.
     */
    public static final int CHAT_TYPE_DOC_REPLY = 1;
    public static final int CHAT_TYPE_TRANSFER = 2;
    public static final int CHAT_TYPE_EVALUATE = 3;
    public static final int CHAT_TYPE_EVALUATE_FINISH = 4;


//    内容类型
    public static final int CONTENT_TYPE_TEXT = 0;
    /**
     * getViewType recognises the CONTENT_TYPE_USER_* values only on user messages and
     * CONTENT_TYPE_PIC_LINK only on doctor replies; any other pairing makes it return -1.
     */
    public static final int CONTENT_TYPE_USER_REPORT = 1;
    public static final int CONTENT_TYPE_USER_PHOTO_REPORT = 2;
    public static final int CONTENT_TYPE_USER_PICTURE = 3;
    public static final int CONTENT_TYPE_PIC_LINK = 4;


//    viewtype
    public static final int VIEW_TYPE_USER_TEXT = 0;
    /**
     * Adapter view types 0 through 7 produced by getViewType; -1 is returned when no pair matches.
     */
    public static final int VIEW_TYPE_USER_REPORT = 1;
    public static final int VIEW_TYPE_USER_PHOTO_REPORT = 2;
    public static final int VIEW_TYPE_USER_PIC = 3;
    public static final int VIEW_TYPE_DOC_PIC_LINK = 4;
    public static final int VIEW_TYPE_DOC_TEXT = 5;
    public static final int VIEW_TYPE_TRANSFER_NOTIFICATION = 6;
    public static final int VIEW_TYPE_EVALUATE_NOTIFICATION = 7;


    /**
     * Primary key that the caller supplies rather than one that is generated; it is also covered
     * by the unique index on the table, so replace() overwrites an existing row with the same id.
     */
    @Column(name = "healthChatId",isId = true,autoGen = false)
    public long healthChatId;

    @Column(name = "chatTime")
    public String chatTime;

//    #类型 0=用户提问 1=医生回复 2=转诊 3=评价 4=评价完成
    @Column(name = "chatType")
    public int chatType;

    @Column(name = "content")
    public String content;
    public Object contentObject;

//    #内容类型 0=文本 1=抽健康报告 2=抽体检报告多张图 3=抽体检报告单张图 4=链接
    @Column(name = "contentType")
    public int contentType;



    @Column(name = "doctorHeadImgUrl")
    public String doctorHeadImgUrl;

//    #医生ID
    @Column(name = "doctorId")
    public int doctorId;


    /**
     * Gson target for content when getViewType gives VIEW_TYPE_DOC_PIC_LINK.
     */
    public class PicLinkContent
    {

        /**
         * content:文本内容
         * imageUrl:链接图标
         * url:链接原地址
         */
        public String content;
        public String imageUrl;
        public String url;
    }

    /**
     * Gson target for content of VIEW_TYPE_USER_REPORT messages.
     */
    public class ReportContent
    {
        /*
            checkDate:检查日期
            healthCompanyName:公司名称
            selectedItems:检查项目
            archiveId:健康档案Id
         */
        public long archiveId;
        public String checkDate;
        public String healthCompanyName;
        public String selectedItems;
    }

    /**
     * Gson target for VIEW_TYPE_USER_PHOTO_REPORT messages; photoList arrives as one
     * comma-separated string.
     */
    public class PhotoReportContent
    {
        /*
        checkDate:检查日期
        healthCompanyName:检查报告标题（健康公司名称）
        archiveId:健康档案Id
        photoList:图片列表字符串，以逗号隔开
         */
        public long archiveId;
        public String checkDate;
        public String healthCompanyName;
        public String photoList;


        /**
         * Splits photoList on commas without trimming. For example, "a.jpg,b.jpg" gives [a.jpg,
         * b.jpg], while "a.jpg, b.jpg" keeps the leading space on the second item, and trailing
         * empty entries are dropped by split. A non-empty result is the fixed-size list from
         * Arrays.asList, so add or remove on it throws; a null or empty photoList yields a fresh,
         * modifiable list.
         */
        public List<String> getPhotoList()
        {
            if(!TextUtils.isEmpty(photoList))
            {
                return Arrays.asList(photoList.split(","));
            }
            else
            {
                return new ArrayList<>();
            }
        }
    }

    /**
     * Loads every stored row and runs the rows through convertConsultChatList so that
     * contentObject is filled; a missing DbManager, a DbException or an empty table all give an
     * empty list.
     */
    public static List<ConsultChat> getAllData()
    {
        DbManager db = BaseApplication.getContext().getDbManager();
        if (db != null)
        {
            try
            {
                List<ConsultChat> list = db.findAll(ConsultChat.class);
                return convertConsultChatList(list);
            }
            catch (DbException e)
            {
                return new ArrayList<>();
            }
        }
        else
        {
            return new ArrayList<>();
        }
    }

    /**
     * Mutates the given items in place and returns the same list; null or empty input returns a
     * new empty list instead. Only the three structured view types are parsed, each with a new
     * Gson. A malformed payload sets contentObject to null rather than propagating the error, so
     * callers must check for null.
     */
    public static List<ConsultChat> convertConsultChatList(List<ConsultChat> list)
    {
        if(list==null || list.size()==0)
        {
            return new ArrayList<>();
        }

        for (ConsultChat item : list)
        {
            switch (item.getViewType())
            {
                case VIEW_TYPE_USER_REPORT:
                {
                    try
                    {
                        item.contentObject = new Gson().fromJson(item.content, ReportContent.class);
                    }
                    catch (Exception e)
                    {
                        item.contentObject = null;
                    }
                }
                break;
                case VIEW_TYPE_USER_PHOTO_REPORT:
                {
                    try
                    {
                        item.contentObject = new Gson().fromJson(item.content, PhotoReportContent.class);
                    }
                    catch (Exception e)
                    {
                        item.contentObject = null;
                    }
                }
                break;
                case VIEW_TYPE_DOC_PIC_LINK:
                {
                    try
                    {
                        item.contentObject = new Gson().fromJson(item.content, PicLinkContent.class);
                    }
                    catch (Exception e)
                    {
                        item.contentObject = null;
                    }
                }
                break;
            }
        }
        return list;
    }

    /**
     * Writes the whole list with replace, so rows whose healthChatId already exists are
     * overwritten. A DbException is only printed and is not reported to the caller.
     */
    public static void saveList(List<ConsultChat> consultChat)
    {
        DbManager db = BaseApplication.getContext().getDbManager();
        if (db != null)
        {
            try
            {
                db.replace(consultChat);

            }
            catch (DbException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-row form of saveList, with the same overwrite-on-same-id behaviour.
     */
    public static void insertElement(ConsultChat item)
    {
        DbManager db = BaseApplication.getContext().getDbManager();
        if (db != null)
        {
            try
            {
                db.replace(item);
            }
            catch (DbException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the row matching the item; errors are printed and otherwise ignored, and nothing
     * happens when there is no DbManager.
     */
    public static void deleteElement(ConsultChat item)
    {
        DbManager db = BaseApplication.getContext().getDbManager();
        if (db != null)
        {
            try
            {
                db.delete(item);
            }
            catch (DbException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the raw content string only; contentObject is left out.
     */
    @Override
    public String toString() {
        return "ConsultChat{" +
                "healthChatId=" + healthChatId +
                ", chatTime='" + chatTime + '\'' +
                ", chatType='" + chatType + '\'' +
                ", content=" + content +
                ", contentType='" + contentType + '\'' +
                ", doctorHeadImgUrl='" + doctorHeadImgUrl + '\'' +
                ", doctorId='" + doctorId + '\'' +
                '}';
    }

    /*判断该adapter使用哪种view*/
    public int getViewType()
    {
        // Picks the view from both fields. For example, chatType 1 with contentType 4 gives
        // VIEW_TYPE_DOC_PIC_LINK (4), and chatType 0 with contentType 4 falls out of the inner
        // switch and ends at -1. chatType 4 gives VIEW_TYPE_TRANSFER_NOTIFICATION (6) whatever its
        // contentType.
        if (chatType == CHAT_TYPE_USER_ASK)
        {
            switch (contentType)
            {
                case CONTENT_TYPE_TEXT:
                    return VIEW_TYPE_USER_TEXT;
                case CONTENT_TYPE_USER_REPORT:
                    return VIEW_TYPE_USER_REPORT;
                case CONTENT_TYPE_USER_PHOTO_REPORT:
                    return VIEW_TYPE_USER_PHOTO_REPORT;
                case CONTENT_TYPE_USER_PICTURE:
                    return VIEW_TYPE_USER_PIC;
            }
        }
        else if (chatType == CHAT_TYPE_DOC_REPLY)
        {
            switch (contentType)
            {
                case CONTENT_TYPE_TEXT:
                    return VIEW_TYPE_DOC_TEXT;
                case CONTENT_TYPE_PIC_LINK:
                    return VIEW_TYPE_DOC_PIC_LINK;
            }
        }
        else if (chatType == CHAT_TYPE_TRANSFER || chatType == CHAT_TYPE_EVALUATE_FINISH)
        {
            return VIEW_TYPE_TRANSFER_NOTIFICATION;
        }
        else if (chatType == CHAT_TYPE_EVALUATE)
        {
            return VIEW_TYPE_EVALUATE_NOTIFICATION;
        }
        // Reached for an unrecognised chatType, or for a contentType that the matching branch does
        // not handle; convertConsultChatList then leaves contentObject untouched.
        return -1;
    }



    /**
     * Java-serializes the list and Base64-encodes the bytes. Null or empty input returns the empty
     * string, and so does any exception while writing; String2ConsultChatList reads that string
     * back as an empty list.
     */
    public static String ConsultChatList2String(List<ConsultChat> ConsultChatList)
    {
        String SerializeStr = "";
        if(ConsultChatList==null || ConsultChatList.size()==0)
        {
            return SerializeStr;
        }

        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(ConsultChatList);
            // Base64.DEFAULT wraps the output in lines; decoding with the same flag in
            // String2ConsultChatList skips those line breaks.
            SerializeStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(),Base64.DEFAULT));
            objectOutputStream.close();
        }
        catch (Exception e)
        {
            SerializeStr = "";
        }

        return SerializeStr;
    }


    /**
     * Reverses ConsultChatList2String. A null, empty or whitespace-only string, or any failure
     * while reading objects, yields a new empty list. The returned items are not passed through
     * convertConsultChatList.
     */
    public static List<ConsultChat> String2ConsultChatList(String ConsultChatListString)
    {
        List<ConsultChat> result = null;
        if(ConsultChatListString==null || ConsultChatListString.trim().length()==0)
        {
            return new ArrayList<>();
        }

        byte[] mobileBytes = Base64.decode(ConsultChatListString.getBytes(),Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);
        try
        {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            result = (List<ConsultChat>) objectInputStream.readObject();
            objectInputStream.close();
        }
        catch (Exception e)
        {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Stores the serialized list with apply(), which updates memory at once and writes to disk in
     * the background without reporting failure; an empty list is stored as the empty string.
     */
    public static void LocalizeChatData(List<ConsultChat> ConsultChatList)
    {
        SharedPreferences.Editor shareData = BaseApplication.getContext().getSharedPreferences(CHAT_LIST_SP,Context.MODE_PRIVATE).edit();
        shareData.putString(CHAT_LIST_SP_KEY,ConsultChat.ConsultChatList2String(ConsultChatList));
        shareData.apply();
    }

    /**
     * Reads the stored string, which defaults to empty when nothing was saved, and deserializes
     * it.
     */
    public static List<ConsultChat> ReadLocalChatData()
    {
        SharedPreferences sharedPreferences= BaseApplication.getContext().getSharedPreferences(CHAT_LIST_SP,Context.MODE_PRIVATE);
        String data = sharedPreferences.getString(CHAT_LIST_SP_KEY,"");
        return ConsultChat.String2ConsultChatList(data);
    }


}
