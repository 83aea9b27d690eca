/*
 * Shows the patient's video consultations as a paged list. loadVideos fetches a page through
 * getVideoList: page 1 replaces the list or, when it is empty, swaps it for an inflated notice,
 * and later pages are appended. Page 1 reloads on every onResume and through reload(), and the
 * toolbar menu logs out. Tapping a consultation that has begun invites the doctor through
 * TelteriaHelper, along with a video-time check request. The bind code and the loaders share the
 * adapter, videoCount and the notice flag, so getAdapter and onViewCreated must both have run
 * before a response arrives.
 */
package com.kw13.patient.decorators;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter;
import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.zenlenix.app.UniversalViewStub;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.StringUtils;
import com.zenlenix.utils.ToastUtils;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.ImageHelper;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.telteria.TelteriaHelper;
import com.kw13.patient.PatientApp;
import com.kw13.patient.PatientHttp;
import com.kw13.patient.R;
import com.kw13.patient.model.bean.VideoInquiryBean;
import com.kw13.patient.model.response.GetVideoInquiry;
import com.kw13.proxylib.StatisticProxyImpl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.functions.Action1;

/**
 * 视频问诊
 * 面向 Patient
 */
public class InquiryVideosDecorator extends BaseDecorator implements Decorator.IMenuDecorator, Decorator.InstigateGetAdapter, Decorator.InstigateGetLayoutId, Decorator.RequestInstigator {

    @BindView(R.id.recycler)
    RecyclerView              recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout        refreshView;
    @BindView(R.id.test_internet_btn)
    TextView                  testInternetBtn;

    @BindView(R.id.logo_show)
    ImageView logoShow;

    /**
     * Built in getAdapter and then used by loadVideos and showEmptyState, which do not check it
     * for null.
     */
    private UniversalRVAdapter<VideoInquiryBean> adapter;

    private View  rootView;
    /**
     * Number of rows loaded across pages: it is set to the size of page 1 and grows with each
     * later page. With 10 then 5 items it is 15, so the bottom logo shows only at position 14.
     */
    private int   videoCount          = 0;
    /**
     * Set to true by the notice's update; after that, an empty page 1 shows the existing notice
     * instead of inflating the stub again.
     */
    private boolean unpaidNoticeShown = false;
    /** The inflated empty-state notice, hidden while the list shows. */
    private UniversalViewStub<Object> unpaidNotice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_inquirys;
    }

    @Override
    public void inflateMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_logout);
    }

    /**
     * Any item in the logout menu starts the logout request, and the click is reported as not
     * handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        requestLogout();
        return false;
    }

    /**
     * The loading indicator is hidden on both outcomes. On success the app-level logout runs
     * first; on error the base SimpleNetAction handling runs after it.
     */
    private void requestLogout() {
        showLoading();
        PatientHttp.api().logout()
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        PatientApp.getInstance().logout();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that showEmptyState can later inflate the notice stub into this view.
        rootView = view;

        getDecorators().setTitle("视频问诊");
        getDecorators().hideNavBack();

    }

    @Override
    protected void onResume() {
        // Each return to the screen reloads from page 1, which replaces any pages appended
        // earlier.
        loadVideos(1);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new UniversalRVAdapter<VideoInquiryBean>(getDecorated(), R.layout.item_video_inquirys) {
            @Override
            public void onBindViewHolder(UniversalRVVH holder, VideoInquiryBean item, int position) {

                // A started consultation shows the call button but makes it non-clickable, so taps
                // reach the row's listener, which uses this button's visibility to decide whether
                // to start the call.
                if (item.begin) {
                    holder.setImageResource(R.id.video_inquiry_state, R.drawable.ic_video_underway);
                    holder.setVisible(R.id.call_btn, true);
                    holder.getView(R.id.call_btn).setClickable(false);
                } else {
                    holder.setImageResource(R.id.video_inquiry_state, R.drawable.ic_video_not_started);
                    holder.setVisible(R.id.call_btn, false);
                }

                ImageHelper.loadInto((CircleImageView) holder.getView(R.id.video_doctor_img_show),item.doctor_avatar);
                holder.setVisible(R.id.bottom_logo, position == videoCount - 1);
                // Dashes in the date become slashes for display, and item.date must be non-null;
                // &#160 entries add fixed spacing after the label.
                holder.setHtmlText(R.id.time_show, "时间&#160&#160&#160" + StringUtils.changeColor("black", item.date.replace("-", "/"), false));
                holder.setHtmlText(R.id.doctor_name_show, "医生&#160&#160&#160" + StringUtils.changeColor("black", item.doctor_name, false));
                holder.setHtmlText(R.id.patient_name_show, "患者&#160&#160&#160" + StringUtils.changeColor("black", item.patient_name, false));


            }

            @Override
            public void onCreateViewHolder(final UniversalRVVH holder, int type) {
                super.onCreateViewHolder(holder, type);
                // The listener is attached once per created holder and looks up the bound item
                // when clicked through holder.getItem, so a recycled holder acts on the item it
                // currently shows.
                holder.setOnClickListener(R.id.item_inquiry_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.getItem(adapter, new Action1<VideoInquiryBean>() {
                            @Override
                            public void call(VideoInquiryBean item) {
                                if (holder.getView(R.id.call_btn).getVisibility() == View.VISIBLE) {
                                    StatisticProxyImpl.clickEvent(getActivity(), "um_android_p_video_main_start_button_click");
                                    // The check-video-time request is built here but handed over
                                    // unsubscribed, so TelteriaHelper decides when it runs; the
                                    // doctor id is sent as a string.
                                    TelteriaHelper.inviteDoctorToConversation(InquiryVideosDecorator.this, item.toDoctor(), item.id, PatientHttp.api().checkVideoTime(item.id, String.valueOf(item.doctor_id)));
                                } else {
                                    ToastUtils.show("视频问诊未开始");
                                }
                            }
                        });
                    }
                });
            }
        };
        return adapter;
    }


    @OnClick(R.id.test_internet_btn)
    public void testVideoOnclick() {
        StatisticProxyImpl.clickEvent(getActivity(), "um_android_p_video_main_internet_test_click");
        IntentUtils.gotoActivity(getDecorated(), "video/test");
    }

    @Override
    public String getRequestId() {
        // The request id is the list endpoint's own path.
        return "/api/patient/schedule/videoList";
    }

    /**
     * Paging goes straight to loadVideos, where every page other than 1 is appended.
     */
    @Override
    public void loadMore(int page) {
        loadVideos(page);
    }

    @Override
    public void reload() {
        loadVideos(1);
    }


    /**
     * A null body or a null list changes nothing on any page. Errors go only to the base
     * SimpleNetAction handling, so the current views stay as they are.
     */
    private void loadVideos(final int page) {
        PatientHttp.api().getVideoList(page)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<GetVideoInquiry>() {
                    @Override
                    public void onSuccess(GetVideoInquiry data) {
                        if (page == 1) {
                            if (data != null && data.videoConsults != null) {
                                if (data.videoConsults.size() == 0) {
                                    // Once the notice has been shown, the list views are hidden
                                    // and the notice shown again, so the stub is not inflated
                                    // again.
                                    if (unpaidNoticeShown) {
                                        unpaidNotice.show();
                                        recyclerView.setVisibility(View.GONE);
                                        refreshView.setVisibility(View.GONE);
                                        testInternetBtn.setVisibility(View.GONE);
                                        logoShow.setVisibility(View.GONE);
                                    } else {
                                        showEmptyState();
                                    }
                                } else if (data.videoConsults.size() != 0) {
                                    // The list takes the place of a notice shown before.
                                    if (unpaidNoticeShown) {
                                        unpaidNotice.hide();
                                    }
                                    recyclerView.setVisibility(View.VISIBLE);
                                    refreshView.setVisibility(View.VISIBLE);
                                    testInternetBtn.setVisibility(View.VISIBLE);
                                    logoShow.setVisibility(View.VISIBLE);
                                    // Reset to the new size rather than added to it, because page
                                    // 1 replaces the earlier rows.
                                    videoCount = data.videoConsults.size();
                                    adapter.setData(data.videoConsults);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if (data != null && data.videoConsults != null) {
                            // Like page 1, a later page with a null body or list changes nothing.
                            videoCount += data.videoConsults.size();
                            adapter.addData(data.videoConsults);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Empties the adapter and hides the list, the refresh layout, the test button and the logo,
     * then inflates the notice. Refreshing is stopped before hiding so a spinner started by a pull
     * does not stay active out of sight.
     */
    private void showEmptyState() {

        adapter.clearData();
        adapter.notifyDataSetChanged();

        recyclerView.setVisibility(View.GONE);
        refreshView.destroyDrawingCache();
        refreshView.setRefreshing(false);
        refreshView.setVisibility(View.GONE);

        testInternetBtn.setVisibility(View.GONE);
        logoShow.setVisibility(View.GONE);

        // Inflated once into rootView; update is called straight after with an unused argument,
        // which sets the flag and fills in the text.
        unpaidNotice = new UniversalViewStub<Object>(R.id.unpay_viewstub) {
            @Override
            public void update(Object data) {
                unpaidNoticeShown = true;
                // Each listed phrase in the string resource is replaced by a bold #666666 HTML
                // copy of itself, and two of the replacements also add <br><br> breaks around
                // their phrase. A phrase that is missing from the resource is left as it is.
                setHtmlText(R.id.letter_content_show, getDecorated().getResources().getString(R.string.letter_content)
                        .replace("“示例诊所”", StringUtils.changeColorAndBold("#666666", "“示例诊所”"))
                        .replace("“好医生、好药材、好服务”",StringUtils.changeColorAndBold("#666666", "“好医生、好药材、好服务”"))
                        .replace("示例网络诊所。",StringUtils.changeColorAndBold("#666666", "示例网络诊所。<br><br>"))
                        .replace("以前人人都希望医院开在家附近，现在示例网络诊所帮您实现在家就能看病！",StringUtils.changeColorAndBold("#666666", "<br><br>以前人人都希望医院开在家附近，现在示例网络诊所帮您实现在家就能看病！"))
                        .replace("诊疗方案、养生咨询、个性化健康管理等服务，并且我们还提供购药、送药一站式服务",StringUtils.changeColorAndBold("#666666", "诊疗方案、养生咨询、个性化健康管理等服务，并且我们还提供购药、送药一站式服务"))
                );
                RefreshLayout refreshLayout = (RefreshLayout) getView(R.id.un_pay_refresh);
                // Only pull-to-refresh is enabled on the notice. A pull ends the animation at once
                // and calls reload, which fetches page 1 and brings the list back if it is no
                // longer empty.
                refreshLayout.setEnableLoadmore(false);
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        refreshLayout.finishRefresh();
                        reload();
                    }
                });

            }
        }.inflate(rootView);
        unpaidNotice.update("");
    }
}
