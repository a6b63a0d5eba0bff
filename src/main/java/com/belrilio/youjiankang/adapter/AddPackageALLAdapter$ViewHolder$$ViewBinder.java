/*
 * Wires the three text views of an AddPackageALLAdapter row holder to their layout ids, and clears
 * them on unbind. bind must run before the holder's fields are read.
 */
package com.belrilio.youjiankang.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;

/**
 * 控件的动态绑定
 * @param <T>
 */
public class AddPackageALLAdapter$ViewHolder$$ViewBinder<T extends AddPackageALLAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is absent from the source, and the quoted field name
		// goes into that error. castView converts the found view to the field's type.
		view = finder.findRequiredView(source, R.id.tv_addPackageName, "field 'tvAddPackageName'");
		target.tvAddPackageName = finder.castView(view, R.id.tv_addPackageName, "field 'tvAddPackageName'");
		view = finder.findRequiredView(source, R.id.tv_addPackageProject, "field 'tvAddPackageProject'");
		target.tvAddPackageProject = finder.castView(view, R.id.tv_addPackageProject, "field 'tvAddPackageProject'");
		view = finder.findRequiredView(source, R.id.tv_addPackagePrice, "field 'tvAddPackagePrice'");
		target.tvAddPackagePrice = finder.castView(view, R.id.tv_addPackagePrice, "field 'tvAddPackagePrice'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the references lets the row views be released while the holder is still held.
		target.tvAddPackageName = null;
		target.tvAddPackageProject = null;
		target.tvAddPackagePrice = null;
	}
}
