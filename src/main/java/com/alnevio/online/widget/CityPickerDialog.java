/*
 * Shows a dialog with two spinners for picking a province and a city, both loaded from
 * CitySqLiteHelper. Selecting a province triggers onItemSelected, which queries that province's
 * cities and swaps in a new city adapter. Confirm passes the two selected items' text to the
 * registered CityPickListener, and any click closes the dialog. The constructor builds the views,
 * fills the province spinner and then sizes the window.
 */
package com.alnevio.online.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alnevio.online.database.CitySqLiteHelper;
import com.alnevio.online.domain.Province;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;

import java.util.ArrayList;

/**
 * 选择城市对话框
 *
 */
public class CityPickerDialog extends Dialog 
implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	
	private CitySqLiteHelper cityHelper;
	private CityPickListener listener;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	
	private Button confirmButton;
	private Button cancelButton;
	private ArrayList provinces;
	private ArrayList cities;
	private Context context;
	
	public CityPickerDialog(Context context, CitySqLiteHelper cityHelper) {
		super(context);
		// A window feature must be requested before setContentView, which initViews calls, or
		// Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.cityHelper = cityHelper;
		initViews();
		// loadProvinces needs the spinners that initViews creates, so it must run after initViews.
		loadProvinces();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		int screenWidth = AppUtils.getAppScreenWidth();
		// Uses three quarters of the screen width with integer division. For example, 1080 - 1080
		// / 4 = 810 px.
		params.width = screenWidth - screenWidth / 4;
		this.getWindow().setAttributes(params);
		this.getWindow().setBackgroundDrawable(ImageLoader
				.getInstance().getDrawable(context, "dialog_bg.9.png"));
	}

	@Override
	public void show() {
		super.show();
	}

	private void initViews() {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams weightedParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A single weighted params object serves both spinners and both buttons, so the two
		// buttons split their row equally.
		weightedParams.weight = 1;
		LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout spinnerLayout = new LinearLayout(context);
		spinnerLayout.setOrientation(LinearLayout.VERTICAL);
		provinceSpinner = new Spinner(context);
		citySpinner = new Spinner(context);
		spinnerLayout.addView(provinceSpinner,weightedParams);
		spinnerLayout.addView(citySpinner,weightedParams);
		content.addView(spinnerLayout,fillParams);
		LinearLayout buttonLayout = new LinearLayout(context);
		confirmButton = new Button(context);
		confirmButton.setText(StringResources.getString("confirm"));
		cancelButton = new Button(context);
		cancelButton.setText(StringResources.getString("cancel"));
		buttonLayout.addView(confirmButton,weightedParams);
		buttonLayout.addView(cancelButton,weightedParams);
		content.addView(buttonLayout,fillParams);
		this.setContentView(content,fillParams);
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		provinceSpinner.setOnItemSelectedListener(this);
	}
	
	private void loadProvinces() {
		// The items are cast to Province in selectProvince and onItemSelected, so the list must
		// hold only Province objects.
		provinces = cityHelper.getProvinces();
		ArrayAdapter adapter = new ArrayAdapter(context, 
				android.R.layout.simple_spinner_item,provinces);
		adapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(adapter);
	}
	
	/**
	 * Matches on exact name and selects the first hit, or changes nothing if there is none. A null
	 * argument throws at equals. A new selection triggers onItemSelected, which reloads the
	 * cities.
	 */
	public void selectProvince(String province) {
		for (int i = 0; i < provinces.size(); i++) {
			if (province.equals(((Province)provinces.get(i)).getName())) {
				provinceSpinner.setSelection(i);
				break;
			}
		}
	}

	public void setOnCityPickListener(CityPickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View view) {
		// Cancel, or a missing listener, skips straight to dismiss.
		if (view == confirmButton && listener != null) {
			StringBuilder provinceText = new StringBuilder();
			Object selectedProvince = provinceSpinner.getSelectedItem();
			if (selectedProvince != null) {
				// If nothing is selected the text stays empty, for example when a province has no
				// cities. The third argument is always an empty string.
				provinceText.append(selectedProvince);
			}
			StringBuilder cityText = new StringBuilder();
			Object selectedCity = citySpinner.getSelectedItem();
			if (selectedCity != null) {
				cityText.append(selectedCity);
			}
			listener.onCityPicked(provinceText.toString(), 
					cityText.toString(), "");
		}
		this.dismiss();
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		Province province = 
				(Province) provinces.get(position);
		// Each province selection runs a fresh city query by the province's id and replaces the
		// adapter, and the city spinner is hidden when the list is empty.
		cities = cityHelper.getCities(province.getId());
		ArrayAdapter adapter = new ArrayAdapter(context, 
				android.R.layout.simple_spinner_item,cities);
		adapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(adapter);
		if (cities.isEmpty()) {
			citySpinner.setVisibility(View.GONE);
		} else {
			citySpinner.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}
}
