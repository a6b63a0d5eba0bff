/*
 * Serves the card list of new comments and handles likes and comments made from it.
 * dispatchRequest routes three request codes to cardsModel, and every listener reports back
 * through handleResponse with a RequestResult. Like and comment replies pass the server's list at
 * index 2 through as Data. The list reply is reshaped into a flat list of CardItemViewModel rows:
 * a date header row is placed before the first card of each day, and helper methods parse times
 * and label recent days.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.card.CardBaseEntity;
import com.belrilio.youjiankang.domain.remote.card.CardComment;
import com.belrilio.youjiankang.domain.remote.card.CardLike;
import com.belrilio.youjiankang.domain.view.CardItemViewModel;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CardsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewCommentsController extends BaseController {
    CardsModel cardsModel;

    public NewCommentsController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        cardsModel = new CardsModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_HOME_LIKETHECARD:
                likeTheCard(messageEntity);
                break;
            case WHAT_HOME_COMMENTCARD:
                commentTheCard(messageEntity);
                break;
            case WHAT_NEW_COMMENTS_CARD_LIST:
                getMyNewCommentCardList(messageEntity);
                break;
        }
    }

    private void likeTheCard(final MessageEntity messageEntity) {
        // cardId must be boxed as a Long and isLike as an Integer. An Integer stored under
        // 'cardId' throws ClassCastException before the call.
        long cardId = (long) messageEntity.Params.get("cardId");
        int isLike = (int) messageEntity.Params.get("isLike");
        cardsModel.likeTheCard(cardId, isLike, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int code = (int) arr[0];
                String msg = (String) arr[1];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;
                if (code == 200) {
                    // Index 2 is read only on code 200, as the updated list of likes, and is
                    // handed to the caller as Data.
                    List<CardLike> cardLikes = (List<CardLike>) arr[2];
                    result.LogicSuccess = true;
                    result.Data = cardLikes;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                NewCommentsController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                NewCommentsController.this.handleResponse(messageEntity, result);
            }
        });
    }

    private void commentTheCard(final MessageEntity messageEntity) {
        long cardId = (long) messageEntity.Params.get("cardId");
        // The comment text comes from toString, so a missing 'comment' key throws
        // NullPointerException before anything is sent.
        String comment = messageEntity.Params.get("comment").toString();
        cardsModel.commentTheCard(cardId, comment, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int code = (int) arr[0];
                String msg = (String) arr[1];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;
                if (code == 200) {
                    List<CardComment> cardComments = (List<CardComment>) arr[2];
                    result.LogicSuccess = true;
                    result.Data = cardComments;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                NewCommentsController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                NewCommentsController.this.handleResponse(messageEntity, result);
            }
        });
    }

    private void getMyNewCommentCardList(final MessageEntity messageEntity) {
        cardsModel.getMyNewCommentCardList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                int code = (int) arr[0];
                String msg = (String) arr[1];
                // Index 2 is read before the status check, so every reply must have at least three
                // elements. A null list on code 200 yields an empty, successful result.
                List<CardBaseEntity> cardBaseEntityList = (List<CardBaseEntity>) arr[2];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = code;
                if (code == 200) {
                    List<CardItemViewModel> cardItemList = new ArrayList<>();
                    if (cardBaseEntityList != null) {
                        for (CardBaseEntity cardEntity : cardBaseEntityList) {
                            //判断日期是否存在
                            String date = cardEntity.createTime.split(" ")[0];
                            // Example: cards created on days A, A, B in that order give the rows
                            // header A, card, card, header B, card. The check scans every row
                            // built so far, so a day already seen never gets a second header, even
                            // when its cards are not next to each other in the reply.
                            if (!isExistCard(date, cardItemList)) {
                                // The day part is everything before the first space of createTime.
                                // A null createTime throws inside the callback, before
                                // handleResponse is reached.
                                String cardDate = convertCardDate(date);
                                CardItemViewModel item = new CardItemViewModel();
                                item.identity = date;
                                item.type = CardBaseEntity.TIME;
                                item.data = cardDate;
                                // The header's orderDateTime is 23:59 of its day. Cards carry
                                // their own createTime to the minute, so the header is never
                                // earlier than any card of that day.
                                item.orderDateTime = convertMaxDate(date);
                                cardItemList.add(item);
                            }
                            //添加卡片
                            String id = String.valueOf(cardEntity.cardId);
                            // A card row's identity is its cardId as text, its type is the card's
                            // own type, and its data is the whole entity, so the receiver can tell
                            // headers (type TIME) from cards.
                            CardItemViewModel item = new CardItemViewModel();
                            item.identity = id;
                            item.type = cardEntity.cardType;
                            item.data = cardEntity;
                            item.orderDateTime = convertToDate(cardEntity.createTime);
                            item.cardId = cardEntity.cardId;
                            cardItemList.add(item);
                        }
                    }
                    result.LogicSuccess = true;
                    result.Data = cardItemList;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                NewCommentsController.this.handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                NewCommentsController.this.handleResponse(messageEntity, result);
            }
        });
    }

    /**
     * Linear scan comparing identity strings. A dashed day string cannot equal a card row's
     * numeric id, so in effect only header rows can match.
     */
    boolean isExistCard(String identity, List<CardItemViewModel> cardItemList) {
        for (CardItemViewModel item : cardItemList) {
            if (identity.equals(item.identity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses 'yyyy-MM-dd HH:mm' in the default locale. Any failure, including a null or a
     * malformed string, falls back to the current time instead of throwing, so a bad timestamp
     * never aborts the list.
     */
    Date convertToDate(String dateString) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(dateString);
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }

    Date convertMaxDate(String date) {
        String dateString = date + " 23:59";
        return convertToDate(dateString);
    }

    /**
     * Compares the 'yyyy-MM-dd' day against now, now minus 86400000 ms (one day) and now minus
     * 172800000 ms, each formatted the same way. A match is replaced by the label for today,
     * yesterday or the day before yesterday, and any other day is returned unchanged.
     */
    String convertCardDate(String date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String today = df.format(new Date());
        if (date.equals(today))
            date = "今天";
        else {
            String yesterday = df.format(new Date(new Date().getTime() - 86400000));
            if (date.equals(yesterday))
                date = "昨天";
            else {
                String beforeday = df.format(new Date(new Date().getTime() - 86400000 * 2));
                if (date.equals(beforeday))
                    date = "前天";
            }
        }
        return date;
    }
}
