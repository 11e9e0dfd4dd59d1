/*
 * Runs a four-page vertical intro screen in which each page's views play entrance animations
 * whenever that page is selected. onCreate inflates the four page layouts and hands them to a
 * VerticalViewPager through an adapter. It then looks up each page's child views into fields. The
 * pager's page-selected callback passes the new index to changeScrol, which starts the animations
 * for that page and sets the views of the neighbouring pages to INVISIBLE, so that those pages
 * animate again when the user swipes back to them. The page roots and the child-view fields are
 * shared state that the init, animation and hide methods all rely on.
 */
package com.norravel.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravel.adapter.YinDaoVerticalViewPagerAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.util.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 引导页面
 */
@Deprecated
public class YinDaoActivity extends BaseActivity
{
    private List<View> list;
    private ViewPager vp_yindao;
    /**
     * The pager that hosts the four pages; the listener registered on it in initUI is the only
     * path, besides the first call in onCreate, through which changeScrol runs.
     */
    private VerticalViewPager vervp;

    /**
     * Root view of page one. It and the other three page roots are inflated once in initUI and
     * kept, and every child lookup in the initUIView methods searches from these roots.
     */
    private View viewpager_yindao_1;
    private ImageView iv_jiaohu;
    private ImageView iv_home;
    private ImageView iv_quanxin;
    private TextView tv_yuanjing;
    private TextView tv_mayiw;
    private View viewpager_yindao_2;
    private TextView tv_juqu;
    private TextView tv_hailiang;
    private TextView tv_jipin;
    /**
     * Word tags on page two. twoanimation shows each of these fields and twoYincang hides each of
     * them, so a tag added to one method must also be added to the other. Otherwise it would
     * either never appear or never be reset before its next entrance.
     */
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv9;
    private TextView tv10;
    private TextView tv11;
    private TextView tv12;
    private TextView tv13;
    private TextView tv15;
    private TextView tv17;
    private TextView tv18;
    private TextView tv19;
    private TextView tv20;
    private TextView tv21;
    private TextView tv22;
    private TextView tv25;
    private TextView tv26;
    private TextView tv27;
    private TextView tv29;
    private TextView tv30;
    private TextView tv31;
    private View viewpager_yindao_3;
    private TextView tv_ceng;
    private TextView tv_zengzhi;
    private ImageView iv_gl;
    private ImageView iv_xh;
    private TextView tv_gl;
    private TextView tv_xh;
    private View viewpager_yindao_4;
    /**
     * The page-four views are held as plain View because the code only animates them and changes
     * their visibility, so no subclass methods are needed.
     */
    private View normal;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private TextView tv_quanzi;
    private TextView tv_gengduo;
    private Button btn_kaiqi;
    /**
     * The page roots in display order, so an index in this list equals the pager position that
     * onPageSelected reports and the case number that changeScrol switches on.
     */
    private List<View> listViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters. initUI must come first because the initUIView methods read from
        // the page roots it inflates, and changeScrol must come after all four initUIView calls
        // because the animation and hide methods dereference the fields they fill.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_vertical_yindao);

        initUI();

        initUIView1();
        initUIView2();
        initUIView3();
        initUIView4();

        // Plays page one's entrance directly and hides page two, instead of relying on a
        // page-change callback for the initial position.
        changeScrol(0);
    }

    private void initUI() {
        // The cast assumes that the view with this id in the content layout is a
        // VerticalViewPager; any other type would throw ClassCastException here.
        vervp = (VerticalViewPager) findViewById(R.id.vervp);
        LayoutInflater mInflater = getLayoutInflater();
        // Each page is inflated with no parent, so the layout parameters on the page's XML root
        // are not resolved at this point; the page gets its parameters only when the pager adds
        // it.
        viewpager_yindao_1 = mInflater.inflate(R.layout.viewpager_yindao_1,
                null);
        viewpager_yindao_2 = mInflater.inflate(R.layout.viewpager_yindao_2,
                null);
        viewpager_yindao_3 = mInflater.inflate(R.layout.viewpager_yindao_3,
                null);
        viewpager_yindao_4 = mInflater.inflate(R.layout.viewpager_yindao_4,
                null);
        listViews = new ArrayList<View>();
        // The order of these four adds fixes the order of the pages on screen and the meaning of
        // positions 0 to 3 in changeScrol.
        listViews.add(viewpager_yindao_1);
        listViews.add(viewpager_yindao_2);
        listViews.add(viewpager_yindao_3);
        listViews.add(viewpager_yindao_4);
        // The adapter receives the same list instance, so the pages it shows are the same view
        // objects whose children the initUIView methods capture below.
        vervp.setAdapter(new YinDaoVerticalViewPagerAdapter(this, listViews));

        // 翻页时播放对应页面的动画
        vervp.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is the index of the newly selected page in listViews. The scroll
                // and state callbacks are left empty because entrances are triggered only on
                // selection.
                changeScrol(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * @Description: 第2面
     */
    private void initUIView2() {
        // The lookups search from the page-two root rather than from the activity, so they work as
        // soon as the page is inflated, regardless of when the pager attaches the page to the
        // window.
        tv_juqu = (TextView) viewpager_yindao_2.findViewById(R.id.tv_juqu);
        tv_hailiang = (TextView) viewpager_yindao_2
                .findViewById(R.id.tv_hailiang);
        tv_jipin = (TextView) viewpager_yindao_2.findViewById(R.id.tv_jipin);

        // The tags are cached in fields so that each swipe can animate or hide them without
        // repeating the lookups.
        tv1 = (TextView) viewpager_yindao_2.findViewById(R.id.tv1);
        tv2 = (TextView) viewpager_yindao_2.findViewById(R.id.tv2);
        tv3 = (TextView) viewpager_yindao_2.findViewById(R.id.tv3);
        tv4 = (TextView) viewpager_yindao_2.findViewById(R.id.tv4);
        tv5 = (TextView) viewpager_yindao_2.findViewById(R.id.tv5);
        tv6 = (TextView) viewpager_yindao_2.findViewById(R.id.tv6);
        tv7 = (TextView) viewpager_yindao_2.findViewById(R.id.tv7);
        tv9 = (TextView) viewpager_yindao_2.findViewById(R.id.tv9);
        tv10 = (TextView) viewpager_yindao_2.findViewById(R.id.tv10);
        tv11 = (TextView) viewpager_yindao_2.findViewById(R.id.tv11);
        tv12 = (TextView) viewpager_yindao_2.findViewById(R.id.tv12);
        tv13 = (TextView) viewpager_yindao_2.findViewById(R.id.tv13);
        tv15 = (TextView) viewpager_yindao_2.findViewById(R.id.tv15);
        tv17 = (TextView) viewpager_yindao_2.findViewById(R.id.tv17);
        tv18 = (TextView) viewpager_yindao_2.findViewById(R.id.tv18);
        tv19 = (TextView) viewpager_yindao_2.findViewById(R.id.tv19);
        tv20 = (TextView) viewpager_yindao_2.findViewById(R.id.tv20);
        tv21 = (TextView) viewpager_yindao_2.findViewById(R.id.tv21);
        tv22 = (TextView) viewpager_yindao_2.findViewById(R.id.tv22);
        tv25 = (TextView) viewpager_yindao_2.findViewById(R.id.tv25);
        tv26 = (TextView) viewpager_yindao_2.findViewById(R.id.tv26);
        tv27 = (TextView) viewpager_yindao_2.findViewById(R.id.tv27);
        tv29 = (TextView) viewpager_yindao_2.findViewById(R.id.tv29);
        tv30 = (TextView) viewpager_yindao_2.findViewById(R.id.tv30);
        tv31 = (TextView) viewpager_yindao_2.findViewById(R.id.tv31);
    }

    /**
     * @Description: 第1面
     */
    private void initUIView1() {
        // Declared after initUIView2 but called before it in onCreate. The only ordering these
        // methods need is to run after initUI.
        iv_jiaohu = (ImageView) viewpager_yindao_1.findViewById(R.id.iv_jiaohu);
        iv_home = (ImageView) viewpager_yindao_1.findViewById(R.id.iv_home);
        iv_quanxin = (ImageView) viewpager_yindao_1
                .findViewById(R.id.iv_quanxin);
        tv_yuanjing = (TextView) viewpager_yindao_1
                .findViewById(R.id.tv_yuanjing);
        tv_mayiw = (TextView) viewpager_yindao_1.findViewById(R.id.tv_mayiw);
    }

    /**
     * @Description: 第3面
     */
    private void initUIView3() {
        // Page three pairs two text fields with two images; the animation and hide methods for
        // this page each touch all six.
        tv_ceng = (TextView) viewpager_yindao_3.findViewById(R.id.tv_ceng);
        tv_zengzhi = (TextView) viewpager_yindao_3.findViewById(R.id.tv_zengzhi);

        tv_gl = (TextView) viewpager_yindao_3.findViewById(R.id.tv_gl);
        tv_xh = (TextView) viewpager_yindao_3.findViewById(R.id.tv_xh);

        iv_gl = (ImageView) viewpager_yindao_3.findViewById(R.id.iv_gl);
        iv_xh = (ImageView) viewpager_yindao_3.findViewById(R.id.iv_xh);
    }

    /**
     * @Description: 第4面
     */
    private void initUIView4() {

        // Page four's views, including the button, are looked up here only. In the code shown they
        // are animated and hidden but given no listeners.
        normal = viewpager_yindao_4.findViewById(R.id.normal);
        view1 = viewpager_yindao_4.findViewById(R.id.view1);
        view2 = viewpager_yindao_4.findViewById(R.id.view2);
        view3 = viewpager_yindao_4.findViewById(R.id.view3);
        view4 = viewpager_yindao_4.findViewById(R.id.view4);
        view5 = viewpager_yindao_4.findViewById(R.id.view5);
        view6 = viewpager_yindao_4.findViewById(R.id.view6);
        view7 = viewpager_yindao_4.findViewById(R.id.view7);
        tv_quanzi = (TextView) viewpager_yindao_4.findViewById(R.id.tv_quanzi);
        tv_gengduo = (TextView) viewpager_yindao_4.findViewById(R.id.tv_gengduo);
        btn_kaiqi = (Button) viewpager_yindao_4.findViewById(R.id.btn_kaiqi);
    }

    /**
     * Maps a pager position to its set of animate and hide steps; a position outside 0 to 3
     * matches no case and does nothing.
     */
    private void changeScrol(int smooth) {

        switch (smooth) {
            // Position 0 animates page one and hides page two, the only neighbour of the first
            // page.
            case 0:
                oneanimation();
                twoYincang();
                break;
            // Position 1 hides both neighbours before animating page two. For example, a swipe
            // from page three back to page two hides page three's views, so a later swipe forward
            // to page three replays its entrance from invisible.
            case 1:
                oneYincang();
                threeYincang();
                twoanimation();
                break;
            // Position 2 hides pages two and four on either side and animates page three.
            case 2:
                threeeanimation();
                twoYincang();
                fourYincang();
                break;
            // Position 3 hides only page three because page four is the last page. Page one is
            // hidden only when position 1 is selected, and any move to page one replays its
            // animation anyway.
            case 3:
                threeYincang();
                fouranimation();
                break;
            default:
                break;
        }


    }

    /**
     * @Description: 第1面动画
     */
    private void oneanimation() {
        // 交互图标渐渐变大
        Animation scale_off800 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off800);
        // The animation is started and then the view is made visible, so a view left INVISIBLE by
        // oneYincang, or by its initial state, is drawn while the animation runs.
        iv_jiaohu.startAnimation(scale_off800);
        iv_jiaohu.setVisibility(View.VISIBLE);
        // 家图标渐渐变大
        Animation scale_off400 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off400);
        iv_home.startAnimation(scale_off400);
        iv_home.setVisibility(View.VISIBLE);
        // 全心图标渐渐变大
        Animation scale_off900 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off900);
        iv_quanxin.startAnimation(scale_off900);
        iv_quanxin.setVisibility(View.VISIBLE);

        // 图标渐渐移动
        Animation tran_off280 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_tran_off280);
        // The same translate resource is loaded again for tv_yuanjing just below. Each
        // loadAnimation call yields its own Animation object, so the two views do not share one
        // instance.
        tv_mayiw.startAnimation(tran_off280);
        tv_mayiw.setVisibility(View.VISIBLE);

        // 原景渐渐移动
        Animation tran_off2801 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_tran_off280);
        tv_yuanjing.startAnimation(tran_off2801);
        tv_yuanjing.setVisibility(View.VISIBLE);
    }

    /**
     * @Description:第1面隐藏
     */
    private void oneYincang() {
        // 交互图标
        iv_jiaohu.setVisibility(View.INVISIBLE);
        // 家图标
        iv_home.setVisibility(View.INVISIBLE);
        // 全心图标
        iv_quanxin.setVisibility(View.INVISIBLE);

        // 原景
        tv_yuanjing.setVisibility(View.INVISIBLE);

        // INVISIBLE keeps each view's layout space, so hiding and re-showing the page-one views
        // does not move the rest of the page.
        tv_mayiw.setVisibility(View.INVISIBLE);
    }

    /**
     * @Description: 第二面动画
     */
    private void twoanimation() {
        // 句取子自
        Animation tran_off2801 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_tran_off280);
        // The two headline fields each get a separate instance of the same translate resource,
        // while tv_jipin below uses a different translate resource.
        tv_juqu.startAnimation(tran_off2801);
        tv_juqu.setVisibility(View.VISIBLE);

        // 海量资源
        Animation tran_off2802 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_tran_off280);
        tv_hailiang.startAnimation(tran_off2802);
        tv_hailiang.setVisibility(View.VISIBLE);

        // 集聚天下精品
        Animation tran_off5003 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_tran_off500);
        tv_jipin.startAnimation(tran_off5003);
        tv_jipin.setVisibility(View.VISIBLE);

        // 最新
        Animation scale_off11001 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1100);
        // Each tag below gets its own freshly loaded scale animation. Which scale resource a tag
        // uses is the only thing that differs between these blocks, so changing a tag's entrance
        // means changing its resource id here.
        tv1.startAnimation(scale_off11001);
        tv1.setVisibility(View.VISIBLE);

        // 时尚
        Animation scale_off12002 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1200);
        tv2.startAnimation(scale_off12002);
        tv2.setVisibility(View.VISIBLE);

        // 建筑
        Animation scale_off13003 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1300);
        tv3.startAnimation(scale_off13003);
        tv3.setVisibility(View.VISIBLE);

        // 游戏
        Animation scale_off14004 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1400);
        tv4.startAnimation(scale_off14004);
        tv4.setVisibility(View.VISIBLE);

        // 设计
        Animation scale_off9005 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off900);
        tv5.startAnimation(scale_off9005);
        tv5.setVisibility(View.VISIBLE);

        // 励志
        Animation scale_off4006 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off400);
        tv6.startAnimation(scale_off4006);
        tv6.setVisibility(View.VISIBLE);

        // 家居
        Animation scale_off2807 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off280);
        tv7.startAnimation(scale_off2807);
        tv7.setVisibility(View.VISIBLE);

        // tv9 reuses the resource that tv1 uses, but through a separate Animation object, so
        // restarting one tag's animation does not affect the other.
        Animation scale_off110091 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1100);
        tv9.startAnimation(scale_off110091);
        tv9.setVisibility(View.VISIBLE);

        Animation scale_off60010 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off600);
        tv10.startAnimation(scale_off60010);
        tv10.setVisibility(View.VISIBLE);

        // 手绘
        Animation scale_off110011 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1100);
        tv11.startAnimation(scale_off110011);
        tv11.setVisibility(View.VISIBLE);

        // 数码
        Animation scale_off28012 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off280);
        tv12.startAnimation(scale_off28012);
        tv12.setVisibility(View.VISIBLE);

        // 艺术
        Animation scale_off40013 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off400);
        tv13.startAnimation(scale_off40013);
        tv13.setVisibility(View.VISIBLE);

        // TED
        Animation scale_off60015 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off600);
        tv15.startAnimation(scale_off60015);
        tv15.setVisibility(View.VISIBLE);

        // 服饰
        Animation scale_off90017 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off900);
        tv17.startAnimation(scale_off90017);
        tv17.setVisibility(View.VISIBLE);

        // 插画
        Animation scale_off90018 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off900);
        tv18.startAnimation(scale_off90018);
        tv18.setVisibility(View.VISIBLE);

        // 漫画
        Animation scale_off80019 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off800);
        tv19.startAnimation(scale_off80019);
        tv19.setVisibility(View.VISIBLE);

        // 科技
        Animation scale_off60020 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off600);
        tv20.startAnimation(scale_off60020);
        tv20.setVisibility(View.VISIBLE);

        // 搞笑
        Animation scale_off50021 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off500);
        tv21.startAnimation(scale_off50021);
        tv21.setVisibility(View.VISIBLE);

        // 电影
        Animation scale_off120022 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1200);
        tv22.startAnimation(scale_off120022);
        tv22.setVisibility(View.VISIBLE);

        // 书籍
        Animation scale_off28025 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off280);
        tv25.startAnimation(scale_off28025);
        tv25.setVisibility(View.VISIBLE);

        // 创意
        Animation scale_off60026 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off600);
        tv26.startAnimation(scale_off60026);
        tv26.setVisibility(View.VISIBLE);

        // 摄影
        Animation scale_off110027 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1100);
        tv27.startAnimation(scale_off110027);
        tv27.setVisibility(View.VISIBLE);

        // 音乐
        Animation scale_off120029 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1200);
        tv29.startAnimation(scale_off120029);
        tv29.setVisibility(View.VISIBLE);

        Animation scale_off90030 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off900);
        tv30.startAnimation(scale_off90030);
        tv30.setVisibility(View.VISIBLE);

        // 旅行
        Animation scale_off28031 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off280);
        tv31.startAnimation(scale_off28031);
        tv31.setVisibility(View.VISIBLE);
    }

    /**
     * @Description:第2面隐藏
     */
    private void twoYincang() {
        // 句取子自
        tv_juqu.setVisibility(View.INVISIBLE);

        // 海量资源
        tv_hailiang.setVisibility(View.INVISIBLE);

        // 集聚天下精品
        tv_jipin.setVisibility(View.INVISIBLE);

        // 最新
        tv1.setVisibility(View.INVISIBLE);

        // 时尚
        tv2.setVisibility(View.INVISIBLE);

        // 建筑
        tv3.setVisibility(View.INVISIBLE);

        // 游戏
        tv4.setVisibility(View.INVISIBLE);

        // 设计
        tv5.setVisibility(View.INVISIBLE);

        // 励志
        tv6.setVisibility(View.INVISIBLE);

        // 家居
        tv7.setVisibility(View.INVISIBLE);

        // The fields hidden here must stay the same set that twoanimation shows, covering the
        // three headlines and every tag field.
        tv9.setVisibility(View.INVISIBLE);

        tv10.setVisibility(View.INVISIBLE);

        // 手绘
        tv11.setVisibility(View.INVISIBLE);

        // 数码
        tv12.setVisibility(View.INVISIBLE);

        // 艺术
        tv13.setVisibility(View.INVISIBLE);

        // TED
        tv15.setVisibility(View.INVISIBLE);

        // 服饰
        tv17.setVisibility(View.INVISIBLE);

        // 插画
        tv18.setVisibility(View.INVISIBLE);

        // 漫画
        tv19.setVisibility(View.INVISIBLE);

        // 科技
        tv20.setVisibility(View.INVISIBLE);

        // 搞笑
        tv21.setVisibility(View.INVISIBLE);

        // 电影
        tv22.setVisibility(View.INVISIBLE);

        // 书籍
        tv25.setVisibility(View.INVISIBLE);

        // 创意
        tv26.setVisibility(View.INVISIBLE);

        // 摄影
        tv27.setVisibility(View.INVISIBLE);

        // 音乐
        tv29.setVisibility(View.INVISIBLE);

        tv30.setVisibility(View.INVISIBLE);

        // 旅行
        tv31.setVisibility(View.INVISIBLE);
    }

    /**
     * @Description:第3面动画
     */
    private void threeeanimation() {
        // 放大图标
        Animation scale_off50027 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off500);
        // The two images use different scale resources, and each text field below gets its own
        // loaded instance even where the resource repeats.
        iv_gl.startAnimation(scale_off50027);
        iv_gl.setVisibility(View.VISIBLE);

        Animation scale_off800 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off800);
        iv_xh.startAnimation(scale_off800);
        iv_xh.setVisibility(View.VISIBLE);

        Animation tran_off280 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_tran_off280);
        tv_ceng.startAnimation(tran_off280);
        tv_ceng.setVisibility(View.VISIBLE);

        // 移动增值应用
        Animation tran_off2802 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_tran_off280);
        tv_zengzhi.startAnimation(tran_off2802);
        tv_zengzhi.setVisibility(View.VISIBLE);

        Animation scale_off6000 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off600);
        tv_gl.startAnimation(scale_off6000);
        tv_gl.setVisibility(View.VISIBLE);

        Animation scale_off900 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off900);
        tv_xh.startAnimation(scale_off900);
        tv_xh.setVisibility(View.VISIBLE);
    }

    /**
     * @Description: 第三面隐藏
     */
    private void threeYincang() {
        // All six page-three views that threeeanimation shows are reset to INVISIBLE here. This
        // method runs from both position 1 and position 3, so page three replays whichever side
        // the user returns from.
        tv_ceng.setVisibility(View.INVISIBLE);

        // 移动增值应用
        tv_zengzhi.setVisibility(View.INVISIBLE);

        tv_gl.setVisibility(View.INVISIBLE);

        tv_xh.setVisibility(View.INVISIBLE);

        // 图标
        iv_gl.setVisibility(View.INVISIBLE);

        iv_xh.setVisibility(View.INVISIBLE);
    }

    /**
     * @Description:第4面动画
     */
    private void fouranimation() {
        // 标准
        Animation scale_off60032 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off600);
        // Page four animates `normal` and view1 to view7 with scale resources, the two text fields
        // with the translate resource, and the button with its own resource.
        normal.startAnimation(scale_off60032);
        normal.setVisibility(View.VISIBLE);

        Animation scale_off130033 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1300);
        view1.startAnimation(scale_off130033);
        view1.setVisibility(View.VISIBLE);

        Animation scale_off140034 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1400);
        view2.startAnimation(scale_off140034);
        view2.setVisibility(View.VISIBLE);

        Animation scale_off120035 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1200);
        view3.startAnimation(scale_off120035);
        view3.setVisibility(View.VISIBLE);

        Animation scale_off150036 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1500);
        view4.startAnimation(scale_off150036);
        view4.setVisibility(View.VISIBLE);

        Animation scale_off130037 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1300);
        view5.startAnimation(scale_off130037);
        view5.setVisibility(View.VISIBLE);

        Animation scale_off160038 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off1600);
        view6.startAnimation(scale_off160038);
        view6.setVisibility(View.VISIBLE);

        Animation scale_off90039 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_scale_off900);
        view7.startAnimation(scale_off90039);
        view7.setVisibility(View.VISIBLE);

        // 全资源知识购买
        Animation tran_off2800 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_tran_off280);
        tv_quanzi.startAnimation(tran_off2800);
        tv_quanzi.setVisibility(View.VISIBLE);

        // 100%优惠折扣
        Animation tran_off2801 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_tran_off280);
        tv_gengduo.startAnimation(tran_off2801);
        tv_gengduo.setVisibility(View.VISIBLE);


        // 开启全技能
        Animation apl_off160040 = AnimationUtils.loadAnimation(this,
                R.anim.yindao_apl_off1600);
        // btn_kaiqi is the only view in this class that uses this resource, and like the others it
        // is set VISIBLE right after its animation starts.
        btn_kaiqi.startAnimation(apl_off160040);
        btn_kaiqi.setVisibility(View.VISIBLE);
    }

    /**
     * @Description: 第4面隐藏
     */
    private void fourYincang() {
        // 标准
        // view1 ~ view7

        normal.setVisibility(View.INVISIBLE);
        // Every view that fouranimation shows is set INVISIBLE here, so moving from page four to
        // page three and back replays all of them.
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);
        view6.setVisibility(View.INVISIBLE);
        view7.setVisibility(View.INVISIBLE);

        // 全资源知识购买
        tv_quanzi.setVisibility(View.INVISIBLE);

        // 100%优惠折扣
        tv_gengduo.setVisibility(View.INVISIBLE);

        // 开启全技能
        btn_kaiqi.setVisibility(View.INVISIBLE);
    }
}
