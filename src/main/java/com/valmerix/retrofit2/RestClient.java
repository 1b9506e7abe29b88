/*
 * Builds one shared Retrofit instance on first use and hands out proxies for two endpoint
 * interfaces on it. Every request posts its map of params as a JSON body that Gson writes, and
 * Gson parses each answer into the declared model. ApiService returns Calls, whose enqueue
 * callbacks are posted to the main looper. RxApiService returns RxJava 3 Observables.
 */
package com.valmerix.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.valmerix.R;
import com.valmerix.ValmerixApp;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.UserProfile;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app's REST server, at the base URL set by the string resource base_url. Each call posts its
 * params as a JSON object.
 */
public final class RestClient {
    private static Retrofit retrofit;

    public interface ApiService {
        @POST("getEnrolledCourses")
        Call<CourseDictionary> getEnrolledCourses(@Body Map<String, Object> params);

        @POST("signUp")
        Call<UserProfile> signUp(@Body Map<String, Object> params);
    }

    /**
     * RxJava3CallAdapterFactory.create() makes synchronous Observables, so each request runs on
     * the thread that subscribes, and the main-thread executor below does not apply to them.
     */
    public interface RxApiService {
        @POST("signIn")
        Observable<UserProfile> signIn(@Body Map<String, Object> params);

        @POST("socialLogin")
        Observable<UserProfile> socialLogin(@Body Map<String, Object> params);

        @POST("getCourseAllVideos")
        Observable<CommonResponse> getCourseAllVideos(@Body Map<String, Object> params);
    }

    /**
     * Synchronized so that two threads calling at the same moment still build only one instance.
     * The base URL is read from ValmerixApp.instance, which must already be set, and its path must
     * end in a slash for Retrofit to accept it.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ValmerixApp.instance.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    // Call answers come on the main thread, as Retrofit gives them on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    public static ApiService getApiService() {
        return getRetrofit().create(ApiService.class);
    }

    public static RxApiService getRxApiService() {
        return getRetrofit().create(RxApiService.class);
    }
}
