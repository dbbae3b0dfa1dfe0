/*
 * Runs in three AsyncTask steps. onPreExecute may show a cancelable progress dialog.
 * doInBackground records the wanted province and city from the execute arguments and parses the
 * asset with Gson. onPostExecute, on the main thread, dismisses the dialog and builds the picker.
 * Provinces without a name are dropped and a missing city list becomes an empty one, so later code
 * reads province.city without null checks. The province wheel drives the city wheel: picking
 * another province reloads the cities and selects the first.
 */
package com.ksyun.android.ddlive.ui.widget.commonselect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.utils.AssetsUtil;
import com.ksyun.android.ddlive.ui.widget.picker.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the province / city list from the asset ADDRESS_ASSET off the main thread, then shows
 * a two-wheel picker (province, city) opened at the names given to execute(province, city).
 * Confirm hands the picked names to the callback.
 * Asset format: a JSON array of {"name": province, "city": [city, ...]}.
 */
public class AddressInitTask extends AsyncTask<String, Void, List<AddressInitTask.Province>> {
    private static final String TAG = "AddressInitTask";
    public static final String ADDRESS_ASSET = "city.json";

    public interface onGetCityData {
        void onCityData(String province, String city);
    }

    /**
     * Field names match the JSON keys Gson fills.
     */
    static class Province {
        String name;
        List<String> city;
    }

    private final Activity mActivity;
    private final boolean mShowProgress;
    private final onGetCityData mCallback;
    private ProgressDialog mProgressDialog;
    private String mSelectedProvince;
    private String mSelectedCity;

    public AddressInitTask(Activity activity, boolean showProgress, onGetCityData callback) {
        mActivity = activity;
        mShowProgress = showProgress;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (mShowProgress && !mActivity.isFinishing()) {
            // Indeterminate and cancelable; cancelling dismisses the dialog but not the task.
            mProgressDialog = ProgressDialog.show(mActivity, null, null, true, true);
        }
    }

    @Override
    protected List<Province> doInBackground(String... params) {
        // Both arguments are optional; a missing one stays null and the first entry is opened
        // instead.
        if (params != null && params.length > 0) {
            mSelectedProvince = params[0];
        }
        if (params != null && params.length > 1) {
            mSelectedCity = params[1];
        }
        List<Province> result = new ArrayList<>();
        String json = AssetsUtil.getJson(mActivity, ADDRESS_ASSET);
        try {
            Province[] provinces = new Gson().fromJson(json, Province[].class);
            // Null when the asset text is empty; the result list is then empty.
            if (provinces != null) {
                for (Province province : provinces) {
                    if (province != null && province.name != null) {
                        if (province.city == null) {
                            province.city = new ArrayList<>();
                        }
                        result.add(province);
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "bad address data in " + ADDRESS_ASSET, e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(final List<Province> provinces) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // Empty data, from a missing or malformed asset, or a finishing activity shows no picker.
        if (provinces.isEmpty() || mActivity.isFinishing()) {
            Log.e(TAG, "no address data to pick from");
            return;
        }
        // An array, so the confirm handler and the change listener can read wheels created after
        // the dialog.
        final NumberPicker[] pickers = new NumberPicker[2];
        PickerDialog dialog = new PickerDialog(mActivity, new Runnable() {
            @Override
            public void run() {
                Province province = provinces.get(pickers[0].getValue());
                // a province without cities stands for itself
                String city = province.city.isEmpty() ? province.name : province.city.get(pickers[1].getValue());
                if (mCallback != null) {
                    mCallback.onCityData(province.name, city);
                }
            }
        });
        pickers[0] = dialog.addPicker();
        pickers[1] = dialog.addPicker();
        String[] names = new String[provinces.size()];
        int provinceIndex = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).name;
            // A name not found keeps index 0; with duplicate names the last match wins.
            if (names[i].equals(mSelectedProvince)) {
                provinceIndex = i;
            }
        }
        PickerDialog.setValues(pickers[0], names, provinceIndex);
        // The city wheel opens on the saved city only for the first province shown.
        showCities(pickers[1], provinces.get(provinceIndex), mSelectedCity);
        pickers[0].setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // Null selects the first city of the newly picked province.
                showCities(pickers[1], provinces.get(newVal), null);
            }
        });
        dialog.show();
    }

    private static void showCities(NumberPicker picker, Province province, String selectedCity) {
        // A province with no cities gets a single entry, its own name, matching the confirm
        // handler.
        List<String> cities = province.city.isEmpty() ? Arrays.asList(province.name) : province.city;
        // A city not in the list gives indexOf -1, which is raised to 0.
        int index = selectedCity != null ? Math.max(0, cities.indexOf(selectedCity)) : 0;
        PickerDialog.setValues(picker, cities.toArray(new String[cities.size()]), index);
    }
}
