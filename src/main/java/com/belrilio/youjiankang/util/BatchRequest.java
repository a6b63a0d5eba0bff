package com.belrilio.youjiankang.util;

import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnBatchRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs several controller requests as one batch. pushRequest queues them, request() sends them
 * all, and the screen hands every reply it gets to pushResponse. Replies are matched to the sent
 * requests by their identity; once each has come back the listener's endRequest runs.
 */
public class BatchRequest {
    private OnBatchRequestListener listener;

    private List<BaseController> controllers = new ArrayList<>();
    private List<Integer> whats = new ArrayList<>();
    private List<Map<String, Object>> paramsList = new ArrayList<>();

    private Set<String> pending = new HashSet<>();
    private Map<Integer, BaseController.MessageEntity> responses = new HashMap<>();

    public BatchRequest(OnBatchRequestListener listener) {
        this.listener = listener;
    }

    public void pushRequest(BaseController controller, int what) {
        pushRequest(controller, what, null);
    }

    public void pushRequest(BaseController controller, int what, Map<String, Object> params) {
        controllers.add(controller);
        whats.add(what);
        paramsList.add(params);
    }

    /**
     * Calls beforeRequest, then sends every queued request.
     */
    public void request() {
        listener.beforeRequest();
        for (int i = 0; i < controllers.size(); i++) {
            pending.add(controllers.get(i).sendMessage(whats.get(i), paramsList.get(i)));
        }
        if (pending.isEmpty()) {
            listener.endRequest();
        }
    }

    /**
     * Takes a reply from the screen's handler. A reply that does not belong to this batch, or
     * came already, is ignored.
     */
    public void pushResponse(Message msg) {
        BaseController.MessageEntity entity = BaseController.MessageEntity.convertFrom(msg);
        if (entity.Identity == null || !pending.remove(entity.Identity)) {
            return;
        }
        responses.put(entity.What, entity);
        listener.receiveNotify(entity);
        if (pending.isEmpty()) {
            listener.endRequest();
        }
    }

    /**
     * The reply of this batch with the given code, or null while it has not come.
     */
    public BaseController.MessageEntity getMessageByWhat(int what) {
        return responses.get(what);
    }
}
