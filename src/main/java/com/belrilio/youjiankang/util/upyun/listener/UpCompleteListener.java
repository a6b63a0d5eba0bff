package com.belrilio.youjiankang.util.upyun.listener;

/**
 * 完成回调接口。
 * 
 */
public interface UpCompleteListener {
    /**
     * 该过程执行完成后的回调。
     * 
     * @param isComplete  是否已经完成，可能成功也可能失败。
     * @param result      返回的结果
     */
    void onComplete(boolean isComplete, String result);
}
