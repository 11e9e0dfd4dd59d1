/*
 * Runs a four-page swipeable intro screen that ends by opening MainActivity. onCreate inflates
 * four page layouts into a ViewPager and binds each page's animated views into fields. It then
 * calls changeScrol(0), which highlights the first of four indicator dots and plays page one's
 * entrance animations. Each later page selection runs changeScrol again: it plays the selected
 * page's animations and hides the elements of the pages next to it, so those play again when the
 * user swipes back. The button on page four saves a boolean flag in private SharedPreferences,
 * starts MainActivity and finishes this activity.
 */
package com.norravel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravel.adapter.JobDetailViewPagerAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class YinDaoHorizontalActivity extends BaseActivity{
	private ViewPager vp_yindao;
	/**
	 * Indicator dots for positions 0 to 3; changeScrol gives exactly one of them the dot_focused
	 * background and the rest dot_normal.
	 */
	private View v_dot0,v_dot1,v_dot2,v_dot3;
	/**
	 * Page roots in adapter order, so a view's index here is the position that onPageSelected
	 * later passes to changeScrol.
	 */
	private List<View> listViews;
	/**
	 * Roots of the four inflated pages; the initUIView methods search inside these rather than the
	 * activity layout, because the page layouts are not part of the content view that
	 * setContentView installs.
	 */
	private View viewpager_yindao_1,viewpager_yindao_2,viewpager_yindao_3,viewpager_yindao_4;
	
	//第一页面可动元素
	private ImageView iv_jiaohu,iv_home,iv_quanxin;
	private TextView tv_yuanjing,tv_mayiw;
	//第二页面可动元素
	private TextView tv_juqu,tv_hailiang,tv_jipin,tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv9,tv10,tv11,tv12,tv13,tv15,
		tv17,tv18,tv19,tv20,tv21,tv22,tv25,tv26,tv27,tv29,tv30,tv31;
	//第三页面可动元素
	private ImageView iv_gl,iv_xh;
	private TextView tv_ceng,tv_zengzhi,tv_gl,tv_xh;
	//第四页面可动元素
	private View normal,view1,view2,view3,view4,view5,view6,view7;
	private TextView tv_quanzi,tv_gengduo;
	/**
	 * The only view in this class given a click listener; it lives on page four and is hidden or
	 * shown together with that page's other elements.
	 */
	private Button btn_kaiqi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_horizontal_yindao);
		// initUI must run first because it inflates the pages that the next four calls search.
		// changeScrol(0) must run last because case 0 touches fields of pages one and two.
		initUI();
		initUIView1();
		initUIView2();
		initUIView3();
		initUIView4();
		// onPageSelected fires when the page changes, so the page at position 0 is set up here
		// directly: its dot is focused and its animations run on launch.
		changeScrol(0);
		
		// btn_kaiqi is bound by initUIView4, so this must stay after that call or it will
		// dereference null.
		btn_kaiqi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The file name and key must match wherever this flag is read.
				SharedPreferences.Editor editor = getSharedPreferences("AntsMain_FenZhan", MODE_PRIVATE).edit();
				// Writes true under "IsFirst" in the "AntsMain_FenZhan" file; the key and value
				// must stay in step with the code that checks it.
				editor.putBoolean("IsFirst", true);
				// commit writes synchronously, so the flag is stored before the next activity
				// starts.
				editor.commit();
				
				startActivity(new Intent(YinDaoHorizontalActivity.this, MainActivity.class));
				// Finishing removes this screen from the back stack, so Back from MainActivity
				// does not return to the intro.
				finish();
			}
		});
	}
	
	private void initUI() {
		vp_yindao = (ViewPager) findViewById(R.id.vp_yindao);
		v_dot0 = findViewById(R.id.v_dot0);
		v_dot1 = findViewById(R.id.v_dot1);
		v_dot2 = findViewById(R.id.v_dot2);
		v_dot3 = findViewById(R.id.v_dot3);
		
		// The add order below sets the page order, and changeScrol's case numbers depend on it:
		// index 0 is page one, up to index 3 for page four.
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Inflating with a null parent ignores the root's layout_* attributes; the pager attaches
		// each root when it shows that page.
		viewpager_yindao_1 = mInflater.inflate(R.layout.viewpager_yindao_1, null);
		viewpager_yindao_2 = mInflater.inflate(R.layout.viewpager_yindao_2, null);
		viewpager_yindao_3 = mInflater.inflate(R.layout.viewpager_yindao_3, null);
		viewpager_yindao_4 = mInflater.inflate(R.layout.viewpager_yindao_4, null);
		
		listViews.add(viewpager_yindao_1);
		listViews.add(viewpager_yindao_2);
		listViews.add(viewpager_yindao_3);
		listViews.add(viewpager_yindao_4);
		
		// The adapter receives the list in the order built above, and its positions are the ones
		// matched in changeScrol.
		vp_yindao.setAdapter(new JobDetailViewPagerAdapter(listViews));
		vp_yindao.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// position is 0 to 3 for the four pages; any other value falls to changeScrol's
				// default branch.
				changeScrol(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**
	 * Binds page two's text views. twoanimation and twoYincang act on this same set, so adding or
	 * removing a view here needs matching lines in both methods, or the view will either never
	 * animate or never hide.
	 */
	private void initUIView2() {
		tv_juqu = (TextView) viewpager_yindao_2.findViewById(R.id.tv_juqu);
		tv_hailiang = (TextView) viewpager_yindao_2.findViewById(R.id.tv_hailiang);
		tv_jipin = (TextView) viewpager_yindao_2.findViewById(R.id.tv_jipin);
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
	 * Binds page one's views from its own inflated root; oneanimation and oneYincang use exactly
	 * these five.
	 */
	private void initUIView1() {
		iv_jiaohu = (ImageView) viewpager_yindao_1.findViewById(R.id.iv_jiaohu);
		iv_home = (ImageView) viewpager_yindao_1.findViewById(R.id.iv_home);
		iv_quanxin = (ImageView) viewpager_yindao_1.findViewById(R.id.iv_quanxin);
		tv_yuanjing = (TextView) viewpager_yindao_1.findViewById(R.id.tv_yuanjing);
		tv_mayiw = (TextView) viewpager_yindao_1.findViewById(R.id.tv_mayiw);
	}
	
	/**
	 * Binds page three's two images and four texts, which threeeanimation and threeYincang use.
	 */
	private void initUIView3() {
		tv_ceng = (TextView) viewpager_yindao_3.findViewById(R.id.tv_ceng);
		tv_zengzhi = (TextView) viewpager_yindao_3.findViewById(R.id.tv_zengzhi);
		tv_gl = (TextView) viewpager_yindao_3.findViewById(R.id.tv_gl);
		tv_xh = (TextView) viewpager_yindao_3.findViewById(R.id.tv_xh);
		iv_gl = (ImageView) viewpager_yindao_3.findViewById(R.id.iv_gl);
		iv_xh = (ImageView) viewpager_yindao_3.findViewById(R.id.iv_xh);
	}
	
	/**
	 * Binds page four's views, including btn_kaiqi, whose click listener onCreate registers after
	 * this call.
	 */
	private void initUIView4() {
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
	
	//切换指示点并播放/隐藏对应页面的动画元素
	private void changeScrol(int position)
    {
         switch(position)
         {
             case 0:
                 v_dot0.setBackgroundResource(R.drawable.dot_focused);
                 v_dot1.setBackgroundResource(R.drawable.dot_normal);
                 v_dot2.setBackgroundResource(R.drawable.dot_normal);
                 v_dot3.setBackgroundResource(R.drawable.dot_normal);
                 // Page one has only one neighbour, page two, so only twoYincang follows.
                 oneanimation();
                 twoYincang();
                 break;
             case 1:
            	 v_dot0.setBackgroundResource(R.drawable.dot_normal);
            	 v_dot1.setBackgroundResource(R.drawable.dot_focused);
                 v_dot2.setBackgroundResource(R.drawable.dot_normal);
                 v_dot3.setBackgroundResource(R.drawable.dot_normal);
                 // Page two sits between pages one and three, so both are hidden before page two
                 // animates in.
                 oneYincang();
                 threeYincang();
                 twoanimation();
                 break;
             case 2:
                 v_dot0.setBackgroundResource(R.drawable.dot_normal);
                 v_dot1.setBackgroundResource(R.drawable.dot_normal);
                 v_dot2.setBackgroundResource(R.drawable.dot_focused);
                 v_dot3.setBackgroundResource(R.drawable.dot_normal);
                 threeeanimation();
                 twoYincang();
                 fourYincang();
                 break;
             case 3:
            	 v_dot0.setBackgroundResource(R.drawable.dot_normal);
                 v_dot1.setBackgroundResource(R.drawable.dot_normal);
                 v_dot2.setBackgroundResource(R.drawable.dot_normal);
                 v_dot3.setBackgroundResource(R.drawable.dot_focused);
                 // Page four is last, so only page three is hidden. fourYincang runs only from
                 // case 2, which means page four's elements reappear only by re-entering it from
                 // page three.
                 threeYincang();
                 fouranimation();
                 break;
             default:
             	// For out-of-range positions, only the dots are reset to the first one; no page is
             	// animated or hidden.
             	v_dot0.setBackgroundResource(R.drawable.dot_focused);
             	v_dot1.setBackgroundResource(R.drawable.dot_normal);
                v_dot2.setBackgroundResource(R.drawable.dot_normal);
                v_dot3.setBackgroundResource(R.drawable.dot_normal);
         }
    }
	
	//屏幕1动画
	private void oneanimation() {
		// A fresh Animation is loaded for each view from its own resource id, so changing one
		// view's entrance means changing only its resource id here. Each view is started and then
		// made VISIBLE, undoing oneYincang.
		Animation animation_iv_jiaohu = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off800);
		iv_jiaohu.startAnimation(animation_iv_jiaohu);
		iv_jiaohu.setVisibility(View.VISIBLE);
		Animation animation_iv_home = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off400);
		iv_home.startAnimation(animation_iv_home);
		iv_home.setVisibility(View.VISIBLE);
		Animation animation_iv_quanxin = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off900);
		iv_quanxin.startAnimation(animation_iv_quanxin);
		iv_quanxin.setVisibility(View.VISIBLE);
		
		// Both text lines share the yindao_tran_off280 resource but still get separate loaded
		// instances.
		Animation animation_tv_mayiw = AnimationUtils.loadAnimation(this,R.anim.yindao_tran_off280);
		tv_mayiw.startAnimation(animation_tv_mayiw);
		tv_mayiw.setVisibility(View.VISIBLE);
		Animation animation_tv_yuanjing = AnimationUtils.loadAnimation(this,R.anim.yindao_tran_off280);
		tv_yuanjing.startAnimation(animation_tv_yuanjing);
		tv_yuanjing.setVisibility(View.VISIBLE);
	}
	//屏幕1消失
	private void oneYincang() {
		// INVISIBLE rather than GONE keeps each view's layout space, so the page does not reflow
		// while its elements are hidden. They stay hidden until oneanimation runs again.
		iv_jiaohu.setVisibility(View.INVISIBLE);
		iv_home.setVisibility(View.INVISIBLE);
		iv_quanxin.setVisibility(View.INVISIBLE);
		
		tv_yuanjing.setVisibility(View.INVISIBLE);
		tv_mayiw.setVisibility(View.INVISIBLE);
	}
	//屏幕2出动画
	private void twoanimation() {
		// The three headline texts use yindao_tran_ resources, and the numbered texts below use
		// yindao_scale_ resources. Each view has its own resource id, so the ids can be changed
		// one view at a time.
		Animation animation_tv_juqu = AnimationUtils.loadAnimation(this,R.anim.yindao_tran_off280);
		tv_juqu.startAnimation(animation_tv_juqu);
		tv_juqu.setVisibility(View.VISIBLE);
		Animation animation_tv_hailiang = AnimationUtils.loadAnimation(this,R.anim.yindao_tran_off280);
		tv_hailiang.startAnimation(animation_tv_hailiang);
		tv_hailiang.setVisibility(View.VISIBLE);
		Animation animation_tv_jipin = AnimationUtils.loadAnimation(this,R.anim.yindao_tran_off500);
		tv_jipin.startAnimation(animation_tv_jipin);
		tv_jipin.setVisibility(View.VISIBLE);
		
		Animation animation_tv1 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1100);
		tv1.startAnimation(animation_tv1);
		tv1.setVisibility(View.VISIBLE);
		Animation animation_tv2 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1200);
		tv2.startAnimation(animation_tv2);
		tv2.setVisibility(View.VISIBLE);
		Animation animation_tv3 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1300);
		tv3.startAnimation(animation_tv3);
		tv3.setVisibility(View.VISIBLE);
		Animation animation_tv4 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1400);
		tv4.startAnimation(animation_tv4);
		tv4.setVisibility(View.VISIBLE);
		Animation animation_tv5 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off900);
		tv5.startAnimation(animation_tv5);
		tv5.setVisibility(View.VISIBLE);
		Animation animation_tv6 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off400);
		tv6.startAnimation(animation_tv6);
		tv6.setVisibility(View.VISIBLE);
		Animation animation_tv7 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off280);
		tv7.startAnimation(animation_tv7);
		tv7.setVisibility(View.VISIBLE);
		
		Animation animation_tv9 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1100);
		tv9.startAnimation(animation_tv9);
		tv9.setVisibility(View.VISIBLE);
		Animation animation_tv10 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off600);
		tv10.startAnimation(animation_tv10);
		tv10.setVisibility(View.VISIBLE);
		Animation animation_tv11 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1100);
		tv11.startAnimation(animation_tv11);
		tv11.setVisibility(View.VISIBLE);
		Animation animation_tv12 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off280);
		tv12.startAnimation(animation_tv12);
		tv12.setVisibility(View.VISIBLE);
		Animation animation_tv13 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off400);
		tv13.startAnimation(animation_tv13);
		tv13.setVisibility(View.VISIBLE);
		
		Animation animation_tv15 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off600);
		tv15.startAnimation(animation_tv15);
		tv15.setVisibility(View.VISIBLE);
		Animation animation_tv17 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off900);
		tv17.startAnimation(animation_tv17);
		tv17.setVisibility(View.VISIBLE);
		// The local named animation_m18 drives tv18; only the variable name differs from the
		// surrounding pattern.
		Animation animation_m18 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off900);
		tv18.startAnimation(animation_m18);
		tv18.setVisibility(View.VISIBLE);
		Animation animation_tv19 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off800);
		tv19.startAnimation(animation_tv19);
		tv19.setVisibility(View.VISIBLE);
		Animation animation_tv20 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off600);
		tv20.startAnimation(animation_tv20);
		tv20.setVisibility(View.VISIBLE);
		Animation animation_tv21 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off500);
		tv21.startAnimation(animation_tv21);
		tv21.setVisibility(View.VISIBLE);
		
		Animation animation_tv22 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1200);
		tv22.startAnimation(animation_tv22);
		tv22.setVisibility(View.VISIBLE);
		Animation animation_tv25 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off280);
		tv25.startAnimation(animation_tv25);
		tv25.setVisibility(View.VISIBLE);
		Animation animation_tv26 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off600);
		tv26.startAnimation(animation_tv26);
		tv26.setVisibility(View.VISIBLE);
		Animation animation_tv27 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1100);
		tv27.startAnimation(animation_tv27);
		tv27.setVisibility(View.VISIBLE);
		Animation animation_tv29 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1200);
		tv29.startAnimation(animation_tv29);
		tv29.setVisibility(View.VISIBLE);
		Animation animation_tv30 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off900);
		tv30.startAnimation(animation_tv30);
		tv30.setVisibility(View.VISIBLE);
		Animation animation_tv31 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off280);
		tv31.startAnimation(animation_tv31);
		tv31.setVisibility(View.VISIBLE);
	}
	//屏幕2隐藏
	private void twoYincang() {
		// Called from cases 0 and 2, the two neighbours of page two. It hides exactly the views
		// that twoanimation shows, so twoanimation replays in full on return.
		tv_juqu.setVisibility(View.INVISIBLE);
		tv_hailiang.setVisibility(View.INVISIBLE);
		tv_jipin.setVisibility(View.INVISIBLE);
		
		tv1.setVisibility(View.INVISIBLE);
		tv2.setVisibility(View.INVISIBLE);
		tv3.setVisibility(View.INVISIBLE);
		tv4.setVisibility(View.INVISIBLE);
		tv5.setVisibility(View.INVISIBLE);
		tv6.setVisibility(View.INVISIBLE);
		tv7.setVisibility(View.INVISIBLE);
		
		tv9.setVisibility(View.INVISIBLE);
		tv10.setVisibility(View.INVISIBLE);
		tv11.setVisibility(View.INVISIBLE);
		tv12.setVisibility(View.INVISIBLE);
		tv13.setVisibility(View.INVISIBLE);
		
		tv15.setVisibility(View.INVISIBLE);
		tv17.setVisibility(View.INVISIBLE);
		tv18.setVisibility(View.INVISIBLE);
		tv19.setVisibility(View.INVISIBLE);
		tv20.setVisibility(View.INVISIBLE);
		tv21.setVisibility(View.INVISIBLE);
		
		tv22.setVisibility(View.INVISIBLE);
		tv25.setVisibility(View.INVISIBLE);
		tv26.setVisibility(View.INVISIBLE);
		tv27.setVisibility(View.INVISIBLE);
		tv29.setVisibility(View.INVISIBLE);
		tv30.setVisibility(View.INVISIBLE);
		tv31.setVisibility(View.INVISIBLE);
	}
	//屏幕3动画
	private void threeeanimation() {
		// Page three's images use yindao_scale_ resources, and its two upper texts use the same
		// translate resource as the headline texts on other pages.
		Animation animation_iv_gl = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off500);
		iv_gl.startAnimation(animation_iv_gl);
		iv_gl.setVisibility(View.VISIBLE);
		Animation animation_iv_xh = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off800);
		iv_xh.startAnimation(animation_iv_xh);
		iv_xh.setVisibility(View.VISIBLE);
		Animation animation_tv_ceng = AnimationUtils.loadAnimation(this,R.anim.yindao_tran_off280);
		tv_ceng.startAnimation(animation_tv_ceng);
		tv_ceng.setVisibility(View.VISIBLE);
		Animation animation_tv_zengzhi = AnimationUtils.loadAnimation(this,R.anim.yindao_tran_off280);
		tv_zengzhi.startAnimation(animation_tv_zengzhi);
		tv_zengzhi.setVisibility(View.VISIBLE);
		
		Animation animation_tv_gl = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off600);
		tv_gl.startAnimation(animation_tv_gl);
		tv_gl.setVisibility(View.VISIBLE);
		Animation animation_tv_xh = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off900);
		tv_xh.startAnimation(animation_tv_xh);
		tv_xh.setVisibility(View.VISIBLE);
	}
	//屏幕3隐藏
	private void threeYincang() {
		// Called from cases 1 and 3, so page three's elements are reset whenever page two or page
		// four is selected.
		tv_ceng.setVisibility(View.INVISIBLE);
		tv_zengzhi.setVisibility(View.INVISIBLE);
		tv_gl.setVisibility(View.INVISIBLE);
		tv_xh.setVisibility(View.INVISIBLE);
		
		iv_gl.setVisibility(View.INVISIBLE);
		iv_xh.setVisibility(View.INVISIBLE);
	}
	//屏幕4动画
	private void fouranimation() {
		// Page four's eight views and two texts animate like the other pages. btn_kaiqi uses
		// yindao_apl_off1600, which comes from a different resource family than every other view
		// here.
		Animation animation_normal = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off600);
		normal.startAnimation(animation_normal);
		normal.setVisibility(View.VISIBLE);
		Animation animation_view1 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1300);
		view1.startAnimation(animation_view1);
		view1.setVisibility(View.VISIBLE);
		Animation animation_view2 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1400);
		view2.startAnimation(animation_view2);
		view2.setVisibility(View.VISIBLE);
		Animation animation_view3 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1200);
		view3.startAnimation(animation_view3);
		view3.setVisibility(View.VISIBLE);
		Animation animation_view4 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1500);
		view4.startAnimation(animation_view4);
		view4.setVisibility(View.VISIBLE);
		Animation animation_view5 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1300);
		view5.startAnimation(animation_view5);
		view5.setVisibility(View.VISIBLE);
		Animation animation_view6 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off1600);
		view6.startAnimation(animation_view6);
		view6.setVisibility(View.VISIBLE);
		Animation animation_view7 = AnimationUtils.loadAnimation(this,R.anim.yindao_scale_off900);
		view7.startAnimation(animation_view7);
		view7.setVisibility(View.VISIBLE);
		
		Animation animation_tv_quanzi = AnimationUtils.loadAnimation(this,R.anim.yindao_tran_off280);
		tv_quanzi.startAnimation(animation_tv_quanzi);
		tv_quanzi.setVisibility(View.VISIBLE);
		Animation animation_tv_gengduo = AnimationUtils.loadAnimation(this,R.anim.yindao_tran_off280);
		tv_gengduo.startAnimation(animation_tv_gengduo);
		tv_gengduo.setVisibility(View.VISIBLE);
		
		// The button becomes VISIBLE here, which is the only place page four's elements are shown
		// after fourYincang hides them.
		Animation animation_btn_kaiqi = AnimationUtils.loadAnimation(this,R.anim.yindao_apl_off1600);
		btn_kaiqi.startAnimation(animation_btn_kaiqi);
		btn_kaiqi.setVisibility(View.VISIBLE);
	}
	//屏幕4隐藏
	private void fourYincang() {
		// Called only from case 2. It also hides btn_kaiqi, so the button stays invisible until
		// page four is selected again and fouranimation runs.
		normal.setVisibility(View.INVISIBLE);
		view1.setVisibility(View.INVISIBLE);
		view2.setVisibility(View.INVISIBLE);
		view3.setVisibility(View.INVISIBLE);
		view4.setVisibility(View.INVISIBLE);
		view5.setVisibility(View.INVISIBLE);
		view6.setVisibility(View.INVISIBLE);
		view7.setVisibility(View.INVISIBLE);
		tv_quanzi.setVisibility(View.INVISIBLE);
		tv_gengduo.setVisibility(View.INVISIBLE);
		btn_kaiqi.setVisibility(View.INVISIBLE);
	}

}
