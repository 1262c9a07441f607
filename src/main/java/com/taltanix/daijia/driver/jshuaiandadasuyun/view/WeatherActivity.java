/*
 * Shows today's and tomorrow's weather for a city read from shared preferences. onCreate inflates
 * the layout, binds the views and calls onInitView, which shows a loading indicator and starts an
 * asynchronous HTTP request. The Retrofit callback parses the JSON body with Gson, fills the city
 * and temperature text, chooses icons through setWeatherPic and finally hides the loading
 * indicator.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.ResponseBody;

import com.taltanix.daijia.driver.jshuaiandadasuyun.App;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.Forecast;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WeatherData;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherActivity extends BaseActivity {

    /**
     * The generated binder assigns these package-private fields; they stay null until
     * ButterKnife.bind runs.
     */
    @Bind(R.id.today_temperature)
    TextView today_temperature;
    @Bind(R.id.today_type)
    TextView today_type;
    @Bind(R.id.weather_city)
    TextView weather_city;
    @Bind(R.id.tomorrow_type)
    TextView tomorrow_type;
    @Bind(R.id.tomorrow_temperature)
    TextView tomorrow_temperature;
    @Bind(R.id.today_pic)
    ImageView today_pic;
    @Bind(R.id.tomorrow_pic)
    ImageView tomorrow_pic;

    /**
     * The city name is appended directly to this prefix to form the full request URL.
     */
    private static final String weatherUrl = "http://wthrcdn.etouch.cn/weather_mini?city=";

    /**
     * The generated binder attaches this to the back view, and it closes the screen.
     */
    @OnClick(R.id.weather_back)
    void back(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // This must follow setContentView so the views exist, and precede onInitView, whose
        // callback writes to the bound fields.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    private void onInitView() {
        showLoading(false);
        SharedPreferences shared = App.me().getSharedPreferences();
        // Without a saved "city" entry, a fixed default city name is queried.
        queryWeather(shared.getString("city", "成都"));
    }

    private void queryWeather(String city) {
        ApiService service = RetrofitUtils.createApi(ApiService.class);
        // Retrofit on Android delivers enqueue callbacks on the main thread, so the views can be
        // updated directly inside them.
        service.getUrl(weatherUrl + city)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Any status other than 200 brings no body and is handled as a failure.
                        if (response.code() != 200) {
                            // The throwable is null here, and onFailure ignores it anyway; its
                            // only job is to hide the loading indicator.
                            onFailure(call, null);
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            String respText = response.body().string();
                            Log.i("TAG", respText);
                            WeatherData weatherData = gson.fromJson(respText, WeatherData.class);
                            // If the parsed data is missing, no view changes, but loading is still
                            // hidden below.
                            if (weatherData != null && weatherData.getData() != null) {
                                List<Forecast> weather = weatherData.getData().getForecast();
                                weather_city.setText(weatherData.getData().getCity());
                                if (weather != null && !weather.isEmpty()) {
                                    // Index 0 of the forecast list is treated as today and index 1
                                    // as tomorrow.
                                    Forecast today = weather.get(0);
                                    Forecast tomorrow = weather.get(1);
                                    // strips everything but the digits and the minus sign from the temperature text
                                    Pattern p = Pattern.compile("[^0-9-]");
                                    if (today != null) {
                                        Matcher todayMatcher = p.matcher(today.getHigh());
                                        // For example, a high of "High 28℃" becomes "28°", and
                                        // "-3℃" keeps its sign as "-3°".
                                        today_temperature.setText(todayMatcher.replaceAll("").trim() + "°");
                                        today_type.setText(today.getType());
                                    }

                                    if (tomorrow != null) {
                                        Matcher tomorrowHigh = p.matcher(tomorrow.getHigh());
                                        Matcher tomorrowLow = p.matcher(tomorrow.getLow());
                                        String high = tomorrowHigh.replaceAll("").trim() + "°";
                                        String low = tomorrowLow.replaceAll("").trim() + "°";
                                        // Tomorrow is shown low first, so "Low 18℃" and "High 27℃"
                                        // display as "18°/27°".
                                        tomorrow_temperature.setText(low + "/" + high);
                                        tomorrow_type.setText(tomorrow.getType());
                                    }
                                    setWeatherPic(today.getType(),tomorrow.getType());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.i("TAG", "解析错误");
                        }
                        // The loading indicator is hidden both after success and after a body read
                        // error.
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideLoading();
                    }
                });
    }

    /**
     * Today and tomorrow are checked separately. The rain marker is tested before the sunny
     * marker, so a type containing both gets the rainy icon, and any other non-empty type gets the
     * cloudy icon. A null or empty type leaves that image unchanged.
     */
    private void setWeatherPic(String today,String tomorrow) {
        if (today!= null&&!TextUtils.isEmpty(today)){
            if (today.contains("雨"))
            {
                today_pic.setImageResource(R.mipmap.icon_rainy);
            }else if (today.contains("晴"))
            {
                today_pic.setImageResource(R.mipmap.icon_sunshine);
            }else {
                today_pic.setImageResource(R.mipmap.icon_cloudy);
            }
        }
        // Tomorrow follows the same order but uses the icons whose names end in 2.
        if (tomorrow!= null&&!TextUtils.isEmpty(tomorrow)){
            if (tomorrow.contains("雨")){
                tomorrow_pic.setImageResource(R.mipmap.icon_rainy2);
            }else if (tomorrow.contains("晴"))
            {
                tomorrow_pic.setImageResource(R.mipmap.icon_sunshine2);
            }else {
                tomorrow_pic.setImageResource(R.mipmap.icon_cloudy2);
            }

        }
    }
}
