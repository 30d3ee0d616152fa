/*
 * Shows a horizontally paged banner of images with a row of indicator dots and a title line, and
 * can advance pages on a timer. initImageids fills the id, title and page-view lists.
 * onAttachedToWindow finds the pager, dot row and title view inside this layout, builds a
 * PagerPicAdapter over those same lists and sizes the banner. A background scheduler only posts
 * messages, and the handler moves the pager; detach stops the scheduler.
 */
package com.example.baisheng.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landanix.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** 广告栏 */
public class ItemScrollPic extends RelativeLayout {
    /**
     * 图片ID
     */
    List<String> imageids = new ArrayList<>();

    /**
     * Titles by page index; a page past the end of this list keeps whatever title was last shown.
     */
    List<String> titles = new ArrayList<>();
    /**
     * One ImageView per image id, shared with the adapter, which hands these views out as pages.
     */
    List<View> viewList = new ArrayList<>();
    ViewPager vp;
    PagerPicAdapter adapter;
    /**
     * 自动切换
     */
    private boolean autoSwitch = true;
    /**
     * 点击事件是否启用
     */
    private boolean clickEnable = true;
    /**
     * 点击事件回调
     */
    ClickCallback callback;
    /**
     * vp, indicatorLayout and tvTitle stay null until attach looks them up inside this layout, so
     * initImageids checks them before use.
     */
    ViewGroup indicatorLayout;
    TextView tvTitle;
    /**
     * Created with no looper argument, so it runs on the thread that builds the view; the timer
     * thread only sends messages here, and the pager is moved on this thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_PIC:
                    int count = adapter.getCount();
                    if (count > 0) {
                        // Wraps from the last page to the first: with 3 pages and page 2 showing,
                        // (2 + 1) % 3 = 0.
                        int next = (vp.getCurrentItem() + 1) % count;
                        vp.setCurrentItem(next);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private static final int SCROLL_PIC = 400;
    static int index = 0;
    /**
     * Replaced on each attach when autoSwitch is on, because detach shuts it down and a shut-down
     * executor cannot schedule again.
     */
    ScheduledExecutorService threadPool = Executors
            .newScheduledThreadPool(1);
    private boolean showIndicator = true;

    public ItemScrollPic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAdsClickEnable() {
        return this.clickEnable;
    }

    public void setAdsClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public void registerAdsClickListener(ClickCallback callback) {
        this.callback = callback;
    }

    public ClickCallback getAdsClickListener() {
        return this.callback;
    }

    /**
     * Read only when the view is attached, so set it before attach for it to apply.
     */
    public void autoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
    }

    public void indicatorEnable(boolean b) {
        this.showIndicator = b;

    }

    /**
     * Receives the page index that PagerPicAdapter.onClick reads from the tapped page's tag.
     */
    public static interface ClickCallback {
        public void callback(final int position);
    }

    /***
     * 初始化轮播图片
     *
     * @param ids  ids数组为null时，不清除原有数据
     * @param list 如果为null或size=0时，保留原有标题
     */
    public void initImageids(String[] ids, List<String> list) {
        if (ids == null) {
            return;
        }
        // Titles are replaced only when a non-empty list arrives; otherwise the previous titles
        // stay. Before attach there is no title view yet, and attach shows the first title.
        if (list != null && list.size() > 0) {
            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);

                String title = list.get(0);
                tvTitle.setText(title);
            }

            titles.clear();
            titles.addAll(list);
        }
        // The lists are cleared and refilled in place rather than replaced, because the adapter
        // holds these same list objects.
        imageids.clear();
        viewList.clear();
        imageids.addAll(Arrays.asList(ids));
        int count = ids == null ? 0 : ids.length;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ImageView img = new ImageView(getContext());
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewList.add(img);
            }
        }
        // One dot per image, first lit; each dot is 25 by 5 pixels with a 5-pixel left gap, the
        // same sizes highlightCurrentDot applies.
        if (count > 0 && indicatorLayout != null) {
            indicatorLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView img = new ImageView(getContext());
                if (i == 0) {
                    img.setImageResource(R.drawable.point_enable_bg);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            25, 5);
                    params.leftMargin = 5;
                    img.setLayoutParams(params);
                } else {
                    img.setImageResource(R.drawable.point_normal_bg);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            25, 5);
                    params.leftMargin = 5;
                    img.setLayoutParams(params);
                }
                indicatorLayout.addView(img);
            }
        } else if (indicatorLayout != null) {
            indicatorLayout.removeAllViews();
            indicatorLayout
                    .setBackgroundResource(R.drawable.transparent_background);
        }

        // After attach, setting the adapter again makes the pager drop its old pages and build new
        // ones from the refilled lists, starting at page 0.
        if (adapter != null) {
            if (vp.getChildCount() > 0) {
                vp.setCurrentItem(0);
            }

            vp.setAdapter(adapter);
        }

        // Visibility follows showIndicator only here, so indicatorEnable takes effect at the next
        // call to this method.
        if (indicatorLayout != null) {
            if (showIndicator) {
                indicatorLayout.setVisibility(View.VISIBLE);
            } else {
                indicatorLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdownNow also interrupts a pending tick. An executor that has been shut down cannot
        // schedule again, so attach starts a new one.
        threadPool.shutdownNow();
    }

    @Override
    // inflate后才会调用此方法
    protected void onAttachedToWindow() {
        // In the layout editor the display lookup, child views and timer are skipped.
        if (isInEditMode()) {
            return;
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The layout inside this view must contain children with these ids; indicatorLayout and
        // tvTitle are used below without null checks.
        vp = (ViewPager) findViewById(R.id.vp);

        indicatorLayout = (ViewGroup) findViewById(R.id.indicatorLayout);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Shows the first title from an initImageids call made before attach.
        if (!titles.isEmpty()) {
            tvTitle.setText(titles.get(0));
        }

        adapter = new PagerPicAdapter(getContext(), viewList, imageids, this);
        vp.setAdapter(adapter);
        ViewGroup.LayoutParams lp = vp.getLayoutParams();
        // Banner height is 60% of the display width, for example 1080 px wide gives 648 px;
        // applied to both the pager and this view.
        lp.height = (int) (width * 0.6f);
        vp.setLayoutParams(lp);
        lp = getLayoutParams();
        lp.height = (int) (width * 0.6f);
        setLayoutParams(lp);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 当手指放到某副图上停止滚动时，高亮显示当前图片对应的指示点
                highlightCurrentDot(position);
                // Bounds check because titles may be shorter than the page list.
                if (position >= 0 && position < titles.size()) {
                    String title = titles.get(position);
                    tvTitle.setText(title);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Dots are built here from viewList because indicatorLayout was still null if initImageids
        // ran before attach.
        int count = viewList.size();
        indicatorLayout.removeAllViews();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ImageView img = new ImageView(getContext());
                if (i == 0) {
                    img.setImageResource(R.drawable.point_enable_bg);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            25, 5);
                    params.leftMargin = 5;
                    img.setLayoutParams(params);
                } else {
                    img.setImageResource(R.drawable.point_normal_bg);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            25, 5);
                    params.leftMargin = 5;
                    img.setLayoutParams(params);
                }
                indicatorLayout.addView(img);
            }
        } else if (indicatorLayout != null) {
            indicatorLayout
                    .setBackgroundResource(R.drawable.transparent_background);
        }
        // First tick after 3 seconds, then every 5 seconds; each tick only posts SCROLL_PIC to the
        // handler.
        if (autoSwitch) {
            threadPool = Executors.newScheduledThreadPool(1);
            threadPool.scheduleAtFixedRate(new Runnable() {

                @Override
                public void run() {

                    handler.sendEmptyMessage(SCROLL_PIC);
                }
            }, 3, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * Lights the dot at position and resets every other dot, so one dot is lit when position is
     * within the dot count; every child of the dot row is cast to ImageView, so the row must hold
     * only ImageViews.
     */
    private void highlightCurrentDot(int position) {
        // 高亮显示当前图片对应的指示点
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView img = (ImageView) indicatorLayout.getChildAt(i);
            if (i != position) {
                img.setImageResource(R.drawable.point_normal_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        25, 5);
                params.leftMargin = 5;
                img.setLayoutParams(params);
            } else {
                img.setImageResource(R.drawable.point_enable_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        25, 5);
                params.leftMargin = 5;
                img.setLayoutParams(params);
            }
        }
    }

}
