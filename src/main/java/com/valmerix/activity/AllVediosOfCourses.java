/*
 * Shows the user's courses and, once a course is chosen, that course's videos, one page at a time.
 * onCreateView first parses a JSON course list cached on the hosting RecommendedDocActivity; if
 * that list is empty it shows a shimmer and asks the server for enrolled courses, with
 * EnrolledCoursesCallback handling the reply. loadCourseVideos sends the course id and
 * lastChapterId, appends each returned page to the shared chapters list and records totalCount and
 * hasMore; the response for lastChapterId "0" also swaps the course list for the video list.
 * onAttach supplies the context and activity that onCreateView needs, and onDestroy disposes any
 * running videos request.
 */
package com.valmerix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.adapter.VideoListAdapter;
import com.valmerix.callback.OnItemClickListener;
import com.valmerix.databinding.AllVideosBinding;
import com.valmerix.datamodels.ChapterData;
import com.valmerix.datamodels.ChapterVideo;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.CommonResponse;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.CommonUtil;
import com.valmerix.util.UserCacheManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Call;

public class AllVediosOfCourses extends Fragment implements OnItemClickListener {
    public LinearLayoutManager layoutManager;
    public ArrayList<Course> courses;
    public ArrayList<ChapterVideo> chapters;
    public int pageIndex;
    public int pageSize;
    public int totalCount;
    public static final int DEFAULT_INDEX = 0;
    public String courseName;
    public String courseSubject;
    /**
     * Passed unchanged to the VideoListAdapter when it is first built.
     */
    public boolean showCourseProgress=false;
    public String selectedName="";
    /**
     * Sent as "lastchapterid"; the value "0" marks the first page, whose response hides the
     * shimmer and replaces the course list with the video list.
     */
    public String lastChapterId= "0";
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Set back to false when a page of videos arrives.
     */
    public boolean isRequesting = false;
    /**
     * Taken from each response's isLoadMore flag.
     */
    public boolean hasMore = true;
    public FragmentActivity activity;
    public UserCacheManager userCacheManager;
    public Context context;
    public AlertDialog dialog = null;
    public CourseListAdapter courseAdapter;
    public VideoListAdapter videoAdapter;
    public AllVideosBinding binding;
    public int lastPage;
    public List<ChapterData> courseItems;
    /**
     * Handle for the videos request, captured in onSubscribe so onDestroy can cancel it.
     */
    public Disposable videosRequest;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AllVideosBinding.inflate(getLayoutInflater());
        // context was stored by onAttach, which runs before onCreateView.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        userCacheManager = new UserCacheManager(context);
        courses = new ArrayList<>();
        binding.tvCourseName.setText(CommonUtil.Companion.getCourseTitle(context));
        chapters = new ArrayList<>();
        Gson gson = new Gson();
        // The cast requires the host activity to be RecommendedDocActivity; the TypeToken keeps
        // the generic List<Course> type so Gson builds Course objects rather than maps.
        courses = gson.fromJson(((RecommendedDocActivity)activity).cachedCourses,new TypeToken<List<Course>>(){}.getType());
        // With no cached list the JSON is null, and the courses fetched below fill an empty list.
        if (courses == null) {
            courses = new ArrayList<>();
        }

        layoutManager = new LinearLayoutManager(getActivity());
        binding.rvCourses.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(getActivity());
        binding.rvVideos.setLayoutManager(layoutManager);
        // The adapter holds the same courses list, so items added to it later appear after a
        // notify call.
        courseAdapter = new CourseListAdapter(activity, courses, context.getResources().getString(R.string.select_a_course_to_view_Vids_blue), new CourseClickListener(this));
        binding.rvCourses.setAdapter(courseAdapter);

        if (courses != null && courses.size() > 0)
        {
            courseAdapter.itemCount = courses.size();
            // Only lists with more than seven courses flag the eighth one (index 7) as showMore;
            // with 10 courses, index 7 is flagged and 8 and 9 are not.
            if (courses.size() > 7)
            {
                courses.get(7).setShowMore(true);
            }
            courseAdapter.notifyDataSetChanged();
            binding.shimmerLayout.stopShimmer();
            binding.shimmerLayout.setVisibility(View.GONE);
        }
        else
        {
            // No cached courses, so the shimmer stays up until the enrolled-courses reply arrives.
            binding.shimmerLayout.startShimmer();
            binding.shimmerLayout.setVisibility(View.VISIBLE);
            CommonParams.Builder builder = new CommonParams.Builder();
            builder.add("YOUR_API_KEY", "apiKey");
            builder.add(userCacheManager.getUserId(), "UserId");
            builder.add(1, "ShowCourseProgress");
            // adds the user's token and builds the params
            CommonParams params = new CommonParams(builder.add(userCacheManager.getUserToken(), "token"));
            Call<CourseDictionary> call = RestClient.getApiService().getEnrolledCourses(params.getMap());

            // The request runs asynchronously; the callback gets this fragment, the host activity
            // and the params string.
            call.enqueue(new EnrolledCoursesCallback(AllVediosOfCourses.this,
                    getActivity(), params.toString()));
        }

        binding.rvVideos.setHasFixedSize(true);
        // The scroll listener gets this fragment, so it can read and change the paging fields.
        binding.rvVideos.addOnScrollListener(new ScrollListener(AllVediosOfCourses.this));
        return binding.rootLayout;
    }

    /**
     * Requests one page of videos for courseID, starting after lastChapterId, and adds them to the
     * chapters already loaded.
     */
    public void loadCourseVideos(String courseID) {

        showEmptyState(false);
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("YOUR_API_KEY", "apiKey");
        // adds the user's token and the course id
        builder.add(userCacheManager.getUserToken(), "token").add(courseID, "courseId");
        builder.add(lastChapterId, "lastchapterid");
        CommonParams params = new CommonParams(builder);

        // A failure is first logged as an analytics event and then replaced by the stream from
        // EmptyFallbackSource.
        RestClient.getRxApiService().getCourseAllVideos(params.getMap()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable d) {
                firebaseAnalytics.logEvent("Er_allvid", null);
            }
        })
                .onErrorResumeNext(new EmptyFallbackSource())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        videosRequest = d;
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        isRequesting = false;
                        // Pages are appended rather than replaced, so after two pages of 10 the
                        // list holds 20 chapters; the adapter shares this list.
                        chapters.addAll(response.chapterList);
                        totalCount = response.getTotalCount();
                        hasMore = response.isLoadMore;
                        binding.progressBar.setVisibility(View.GONE);
                        if (lastChapterId.equalsIgnoreCase("0")) {
                            binding.shimmerLayout.stopShimmer();
                            binding.shimmerLayout.setVisibility(View.GONE);
                            binding.rvVideos.setVisibility(View.VISIBLE);
                            binding.rvCourses.setVisibility(View.GONE);
                        }
                        // Later pages only need a notify; the first response builds the adapter
                        // with the totalCount known at that moment.
                        if (videoAdapter != null) {
                            videoAdapter.notifyDataSetChanged();
                        } else {
                            if(getActivity() != null){
                                videoAdapter = new VideoListAdapter(firebaseAnalytics,false, activity, chapters, selectedName, totalCount, courseName, courseSubject,showCourseProgress);
                            }
                            binding.rvVideos.setAdapter(videoAdapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (chapters.size() == 0) {
                            showEmptyState(true);// show the empty state when the call failed with no data
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A stream that ends without a single chapter shows the "no videos" state.
                        if (chapters.size() == 0) {
                            showEmptyState(true);
                        }
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * true hides the shimmer and both lists and shows the empty layout with a folder icon and
     * message; false shows the video list and hides the empty layout without touching the course
     * list.
     */
    public void showEmptyState(boolean status) {
        if (status) {
            binding.shimmerLayout.stopShimmer();
            binding.shimmerLayout.setVisibility(View.GONE);
            binding.rvCourses.setVisibility(View.GONE);
            binding.rvVideos.setVisibility(View.GONE);
            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
            binding.emptyLayout.ivEmpty.setImageResource(R.drawable.ic_folder);
            // context is null once the fragment is detached, so the message is only set while
            // attached.
            if(context != null){
                binding.emptyLayout.tvEmptyMessage.setText(context.getString(R.string.no_videos_found));
            }
            binding.emptyLayout.btnEmptyAction.setVisibility(View.GONE);
        } else {
            binding.rvVideos.setVisibility(View.VISIBLE);
            binding.emptyLayout.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for onCreateView and the adapters, which use these instead of fetching the context
        // again.
        this.context = context;
        activity = getActivity();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }
        // The root view must be focusable and focused to receive key events at all.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back presses reaching this view are consumed by returning true, so they are only
                // logged; other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.i("TAG", "onKey Back listener is working!!!");
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A videos request still running is dropped with the fragment.
        if (videosRequest != null) {
            videosRequest.dispose();
        }
    }
    @Override
    public void onHeaderClick(int position, View view) {
        // A header click only logs an analytics event.
        firebaseAnalytics.logEvent("LearnScr_headerDocVid_allvid_click", null);
    }

}
