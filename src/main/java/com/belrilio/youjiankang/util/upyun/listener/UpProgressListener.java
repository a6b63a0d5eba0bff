package com.belrilio.youjiankang.util.upyun.listener;

/**
 * 进度回调接口。
 * 
 */
public interface UpProgressListener {
    /**
     * 请求过程中的回调。
     *
     * @param bytesWrite  本次已上传（写入请求）的数据量
     * @param contentLen  总共的数据量（即本次请求的 ContentLen）
     */
    void onRequestProgress(long bytesWrite, long contentLen);
}
