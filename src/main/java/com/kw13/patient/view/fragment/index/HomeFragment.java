/*
 * Builds the home tab as one vertical list of mixed cards. Once the view exists, the recycler gets
 * a MultiTypeAdapter with one binder per card class. A fixed list of cards written in the code is
 * then handed to it and the list is redrawn. The adapter field links the two steps, so setup has
 * to run before the items are loaded, and nothing is fetched or refreshed when the tab is shown
 * again.
 */
package com.kw13.patient.view.fragment.index;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.kw13.lib.base.ItemFragment;
import com.kw13.patient.R;
import com.kw13.patient.view.fragment.index.home.Banner;
import com.kw13.patient.view.fragment.index.home.BannerViewBinder;
import com.kw13.patient.view.fragment.index.home.DoctorAsk;
import com.kw13.patient.view.fragment.index.home.DoctorAskViewBinder;
import com.kw13.patient.view.fragment.index.home.DoctorLectureHall;
import com.kw13.patient.view.fragment.index.home.DoctorLectureHallViewBinder;
import com.kw13.patient.view.fragment.index.home.DoctorRecommended;
import com.kw13.patient.view.fragment.index.home.DoctorRecommendedViewBinder;
import com.kw13.patient.view.fragment.index.home.FamousDoctor;
import com.kw13.patient.view.fragment.index.home.FamousDoctorViewBinder;
import com.kw13.patient.view.fragment.index.home.Header;
import com.kw13.patient.view.fragment.index.home.HeaderViewBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HomeFragment extends ItemFragment {

    /**
     * Filled by HomeFragment_ViewBinding when the view is bound; null before that and after
     * unbind.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Created in showErrorView and reused by loadItems; null until the view has been set up.
     */
    private MultiTypeAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onShow() {

    }


    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        // Must come first: loadItems calls adapter methods, and adapter is still null until this
        // call creates it.
        showErrorView();
        loadItems();
    }

    // Sets up the recycler with its layout manager and the item binders
    private void showErrorView() {
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter();
        // MultiTypeAdapter picks the binder by each item's class, so an item whose class is not
        // registered here cannot be shown.
        adapter.register(Banner.class, new BannerViewBinder());
        adapter.register(Header.class, new HeaderViewBinder());
        adapter.register(DoctorAsk.class, new DoctorAskViewBinder());
        adapter.register(DoctorLectureHall.class, new DoctorLectureHallViewBinder());
        adapter.register(DoctorRecommended.class, new DoctorRecommendedViewBinder());
        adapter.register(FamousDoctor.class, new FamousDoctorViewBinder());
        recycler.setAdapter(adapter);
    }

    private void loadItems() {
        Items items = new Items();
        addItems(items);
        // setItems only swaps the backing list; notifyDataSetChanged makes the recycler rebind
        // every row from it.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends twelve cards in display order: a banner, a header, four DoctorAsk cards, two
     * headers, three DoctorRecommended cards that differ in their numbers and service type, and a
     * closing header.
     */
    private void addItems(Items items) {
        items.add(new Banner(R.drawable.banner_home));
        items.add(new Header("名医快答", null, true));
        items.add(new DoctorAsk("经常失眠、口苦、便秘、黑眼圈、眼下垂，我经常煲汤要放什么药材好呢、泡水喝好呢？奥斯卡极度分裂十六大会计分录看撒娇的", "", "李强", "最强王者医生", "广州中医药大学第一附属医院", true, 200));
        items.add(new DoctorAsk("卢大萨萨的看法捡垃圾施蒂利克福建省垃圾袋离开见识到了会计分录卡手机登陆快放假了", "", "李强", "最强王者医生", "广州中医药大学第一附属医院", true, 300));
        items.add(new DoctorAsk("12了；3见识到了看风景阿斯利康积分离开静安寺 见识到了开发区为了日历控件逻辑", "", "李强", "最强王者医生", "广州中医药大学第一附属医院", true, 300));
        items.add(new DoctorAsk("12了；3见识到了看风景阿斯利康积分离开静安寺 见识到了开发区为了日历控件逻辑", "", "李强", "最强王者医生", "广州中医药大学第一附属医院", true, 300));
        items.add(new Header("名医讲堂", null, false));
        items.add(new Header("今日推荐", "1小时内快速回复", false));
        items.add(new DoctorRecommended("", "李强", "最强王者医生", "广州中医药大学第一附属医院", 200, 300, "风湿骨痛", "四肢无力", "中医外科", DoctorRecommended.DoctorServiceType.APPOINTMENT));
        items.add(new DoctorRecommended("", "李强", "最强王者医生", "广州中医药大学第一附属医院", 300, 990, "风湿骨痛", "四肢无力", "中医外科", DoctorRecommended.DoctorServiceType.FREE_CONSULT));
        items.add(new DoctorRecommended("", "李强", "最强王者医生", "广州中医药大学第一附属医院", 400, 130010, "风湿骨痛", "四肢无力", "中医外科", DoctorRecommended.DoctorServiceType.QUICK_REPLY));
        items.add(new Header("快问名医", "不用去医院，名中医随你约", false));
    }
}
