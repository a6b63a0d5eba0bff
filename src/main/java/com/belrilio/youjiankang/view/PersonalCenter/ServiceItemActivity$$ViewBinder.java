/*
 * Binds the three views of the service terms screen into the target by resource id, casting each
 * to its field type, and unbind nulls the same three fields. findRequiredView fails with the
 * quoted description if the layout lacks any of these ids.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

public class ServiceItemActivity$$ViewBinder<T extends com.belrilio.youjiankang.view.PersonalCenter.ServiceItemActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left'");
        target.iv_title_left = finder.castView(view, R.id.iv_title_left, "field 'iv_title_left'");
        view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
        target.tv_title_center = finder.castView(view, R.id.tv_title_center, "field 'tv_title_center'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    }

    /**
     * Clears only the three references set in bind.
     */
    @Override public void unbind(T target) {
        target.iv_title_left = null;
        target.tv_title_center = null;
        target.tv_content = null;
    }
}
