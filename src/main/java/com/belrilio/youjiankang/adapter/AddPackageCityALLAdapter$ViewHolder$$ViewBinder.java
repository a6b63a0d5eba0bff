/*
 * Looks up the area and city-list text views of an AddPackageCityALLAdapter row and assigns them
 * to the holder. unbind sets both back to null.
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
public class AddPackageCityALLAdapter$ViewHolder$$ViewBinder<T extends AddPackageCityALLAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A missing id makes findRequiredView fail at bind time instead of leaving the field null.
		view = finder.findRequiredView(source, R.id.tv_city_area, "field 'tvCityArea'");
		target.tvCityArea = finder.castView(view, R.id.tv_city_area, "field 'tvCityArea'");
		view = finder.findRequiredView(source, R.id.tv_citys, "field 'tvCitys'");
		target.tvCitys = finder.castView(view, R.id.tv_citys, "field 'tvCitys'");
	}

	@Override
	public void unbind(T target) {
		target.tvCityArea = null;
		target.tvCitys = null;
	}
}
