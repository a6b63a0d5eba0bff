package com.belrilio.youjiankang.domain.view;

import java.util.Date;

/**
 * One row of the home card feed: type 0 is a day header (identity = day text, data = its label),
 * any other type a card (identity = cardId as text, data = the card entity).
 */
public class CardItemViewModel implements Comparable<CardItemViewModel> {
    public int type;
    public String identity;
    public Object data;
    public Date orderDateTime;
    public long cardId;

    /**
     * Newest first, so a day header (dated 23:59 of its day) comes before that day's cards.
     */
    @Override
    public int compareTo(CardItemViewModel another) {
        return another.orderDateTime.compareTo(orderDateTime);
    }
}
