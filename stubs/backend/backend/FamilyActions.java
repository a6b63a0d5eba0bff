/*
 * Replaces the backend's family actions (10002: invitations, family links) and the feed's card
 * actions (10004: likes, comments, deleting, new comments), called from model/FamilyModel.java and
 * model/CardsModel.java. Every reply is computed from the invitations, links and cards that earlier
 * calls made.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.Actions.data;
import static backend.Actions.need;
import static backend.Actions.needNum;
import static backend.Actions.ok;
import static backend.Actions.str;

/**
 * Keeps invitations in an in-memory list and family links in each Store.User.family map. Links are
 * written on both sides only when acceptInvite runs. An invitation to a phone number that has no
 * user yet is matched by that number until it is accepted; after that it is matched by
 * inviteeUserId. Likes and comments are checked against what the caller sees in the feed, then
 * queued in the owner's newInteractions, which getMyNewCommentCardList reads once and clears.
 */
final class FamilyActions {

    /** An invitation sent by phone number (status 0 waiting, 1 accepted, 2 released). */
    static final class Invite {
        long inviteId;
        String inviterUserId;
        String phoneNumber;
        String inviteeUserId;
        String alias;
        int relationshipCode;
        String message;
        int status;
    }

    private final Store store;
    private final Actions actions;
    /** Invitations in the order they were sent. */
    private final List<Invite> invites = new ArrayList<>();

    FamilyActions(Store store, Actions actions) {
        this.store = store;
        this.actions = actions;
    }

    // ---- 10002 family ----

    private static boolean addressedTo(Invite i, Store.User u) {
        return i.inviteeUserId != null ? i.inviteeUserId.equals(u.userId) : i.phoneNumber.equals(u.phoneNumber);
    }

    private Store.User member(Store.User me, JsonObject p) {
        String id = need(p, "familyMemberUserId");
        Store.User m = store.users.get(id);
        if (m == null || !me.family.containsKey(id)) {
            throw new Actions.Fail(400, "该用户不是您的家庭成员");
        }
        return m;
    }

    /** An invite card (type 3) in u's feed, seen by u alone. */
    private void inviteCard(Store.User u, Invite i, Store.User other, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("inviteId", i.inviteId);
        c.addProperty("inviteMessage", i.message);
        c.addProperty("content", content);
        c.addProperty("thumbImgUrl", other.headImgUrl);
        store.addCard(u, 3, 1, Store.now(), c);
    }

    JsonObject invite(Store.User me, JsonObject p) {
        String phone = need(p, "phoneNumber");
        if (!phone.matches("1\\d{10}")) {
            throw new Actions.Fail(400, "手机号码格式不正确");
        }
        Store.User invitee = store.usersByPhone.get(phone);
        if (phone.equals(me.phoneNumber)) {
            throw new Actions.Fail(400, "不能邀请自己");
        }
        if (invitee != null && me.family.containsKey(invitee.userId)) {
            throw new Actions.Fail(400, "对方已经是您的家人");
        }
        for (Invite i : invites) {
            if (i.status == 0 && i.inviterUserId.equals(me.userId) && i.phoneNumber.equals(phone)) {
                throw new Actions.Fail(400, "您已邀请过对方，请等待对方接受");
            }
        }
        Invite i = new Invite();
        i.inviteId = store.newId();
        i.inviterUserId = me.userId;
        i.phoneNumber = phone;
        i.alias = str(p, "alias") == null ? "" : str(p, "alias").trim();
        i.relationshipCode = (int) needNum(p, "relationshipCode");
        i.message = str(p, "message") == null ? "" : str(p, "message").trim();
        invites.add(i);
        if (invitee != null) {
            store.message(invitee, 1, String.valueOf(i.inviteId));
            inviteCard(invitee, i, me, me.nickName + "邀请您成为家人");
        }
        return ok(null);
    }

    JsonObject getMyInviteList(Store.User me) {
        JsonArray list = new JsonArray();
        for (int k = invites.size() - 1; k >= 0; k--) {
            Invite i = invites.get(k);
            Store.User inviter = store.users.get(i.inviterUserId);
            if (addressedTo(i, me) && inviter != null) {
                JsonObject o = new JsonObject();
                o.addProperty("inviteId", i.inviteId);
                o.addProperty("inviterUserId", inviter.userId);
                o.addProperty("inviterUserNickName", inviter.nickName);
                o.addProperty("inviterheadImgUrl", inviter.headImgUrl);
                o.addProperty("message", i.message);
                o.addProperty("status", i.status);
                list.add(o);
            }
        }
        for (JsonObject m : me.messages) {
            int category = m.get("categoryCode").getAsInt();
            if (category == 1 || category == 5) {
                // Reading the invite list marks invitation (1) and release (5) messages as read
                // for the caller.
                m.addProperty("read", true);
            }
        }
        return ok(data("inviteList", list));
    }

    JsonObject getMyInviteOthersList(Store.User me) {
        JsonArray list = new JsonArray();
        for (int k = invites.size() - 1; k >= 0; k--) {
            Invite i = invites.get(k);
            if (i.inviterUserId.equals(me.userId)) {
                Store.User invitee = i.inviteeUserId != null ? store.users.get(i.inviteeUserId) : store.usersByPhone.get(i.phoneNumber);
                JsonObject o = new JsonObject();
                o.addProperty("inviteeUserId", invitee == null ? "" : invitee.userId);
                o.addProperty("phoneNumber", i.phoneNumber);
                o.addProperty("message", i.message);
                o.addProperty("status", i.status);
                list.add(o);
            }
        }
        return ok(data("inviteOtherList", list));
    }

    private Store.Link link(String alias, int relationshipCode) {
        Store.Link l = new Store.Link();
        l.familyMemberId = store.newId();
        l.alias = alias;
        l.relationshipDictionaryCode = relationshipCode;
        return l;
    }

    JsonObject acceptInvite(Store.User me, JsonObject p) {
        long id = needNum(p, "inviteId");
        Invite invite = null;
        for (Invite i : invites) {
            if (i.inviteId == id && addressedTo(i, me)) {
                invite = i;
            }
        }
        Store.User inviter = invite == null ? null : store.users.get(invite.inviterUserId);
        if (inviter == null) {
            throw new Actions.Fail(400, "邀请不存在");
        }
        if (invite.status != 0) {
            throw new Actions.Fail(400, "该邀请已处理");
        }
        if (me.family.containsKey(inviter.userId)) {
            throw new Actions.Fail(400, "对方已经是您的家人");
        }
        invite.status = 1;
        invite.inviteeUserId = me.userId;
        String alias = str(p, "alias") == null ? "" : str(p, "alias").trim();
        me.family.put(inviter.userId, link(alias, (int) needNum(p, "relationshipCode")));
        inviter.family.put(me.userId, link(invite.alias, invite.relationshipCode));
        store.message(inviter, 1, String.valueOf(invite.inviteId));
        inviteCard(inviter, invite, me, me.nickName + "已接受您的邀请，成为您的家人");
        return ok(null);
    }

    JsonObject updateMemberInfo(Store.User me, JsonObject p) {
        Store.Link l = me.family.get(member(me, p).userId);
        l.alias = str(p, "alias") == null ? "" : str(p, "alias").trim();
        l.relationshipDictionaryCode = (int) needNum(p, "relationshipDictionaryCode");
        return ok(null);
    }

    JsonObject dismiss(Store.User me, JsonObject p) {
        Store.User m = member(me, p);
        me.family.remove(m.userId);
        m.family.remove(me.userId);
        for (Invite i : invites) {
            if (i.status == 1 && (addressedTo(i, m) && i.inviterUserId.equals(me.userId)
                    || addressedTo(i, me) && i.inviterUserId.equals(m.userId))) {
                // Accepted invitations between the pair, in either direction, become released (2).
                // The duplicate check in invite only looks at waiting ones.
                i.status = 2;
            }
        }
        store.message(m, 5, me.userId);
        return ok(null);
    }

    // ---- 10004 cards ----

    /** The card, if the caller sees it in the feed: his own, or a family member's that isn't secret. */
    private Store.Card visibleCard(Store.User me, JsonObject p) {
        long id = needNum(p, "cardId");
        for (Store.Card c : store.cards) {
            if (c.cardId == id && (c.ownerId.equals(me.userId) || me.family.containsKey(c.ownerId) && c.isSecret == 0)) {
                return c;
            }
        }
        throw new Actions.Fail(400, "该动态已被删除");
    }

    private void interaction(Store.User me, Store.Card c) {
        Store.User owner = store.users.get(c.ownerId);
        if (owner != null && owner != me) {
            JsonObject n = new JsonObject();
            n.addProperty("cardId", c.cardId);
            n.addProperty("userId", me.userId);
            owner.newInteractions.add(n);
        }
    }

    JsonObject likeTheCard(Store.User me, JsonObject p) {
        Store.Card c = visibleCard(me, p);
        boolean like = needNum(p, "isLike") == 1;
        if (like && !c.likes.contains(me.userId)) {
            c.likes.add(me.userId);
            interaction(me, c);
        } else if (!like) {
            c.likes.remove(me.userId);
        }
        return ok(data("likeList", actions.cardJson(c, me).get("likeList")));
    }

    JsonObject commentTheCard(Store.User me, JsonObject p) {
        Store.Card c = visibleCard(me, p);
        String comment = str(p, "comment");
        if (comment == null || comment.trim().isEmpty()) {
            throw new Actions.Fail(400, "评论内容不能为空");
        }
        JsonObject cm = new JsonObject();
        cm.addProperty("commentId", store.newId());
        cm.addProperty("userId", me.userId);
        cm.addProperty("comment", comment.trim());
        c.comments.add(cm);
        interaction(me, c);
        return ok(data("commentList", actions.cardJson(c, me).get("commentList")));
    }

    JsonObject deleteTheCard(Store.User me, JsonObject p) {
        Store.Card c = visibleCard(me, p);
        if (!c.ownerId.equals(me.userId)) {
            throw new Actions.Fail(400, "只能删除自己的动态");
        }
        store.cards.remove(c);
        for (Iterator<JsonObject> it = me.newInteractions.iterator(); it.hasNext(); ) {
            if (it.next().get("cardId").getAsLong() == c.cardId) {
                it.remove();
            }
        }
        return ok(null);
    }

    /** The caller's cards with new likes or comments, newest interaction first; they count as seen. */
    JsonObject getMyNewCommentCardList(Store.User me) {
        Set<Long> ids = new LinkedHashSet<>();
        for (int k = me.newInteractions.size() - 1; k >= 0; k--) {
            ids.add(me.newInteractions.get(k).get("cardId").getAsLong());
        }
        JsonArray list = new JsonArray();
        for (long id : ids) {
            for (Store.Card c : store.cards) {
                if (c.cardId == id) {
                    list.add(actions.cardJson(c, me));
                }
            }
        }
        me.newInteractions.clear();
        return ok(data("cardList", list));
    }
}
