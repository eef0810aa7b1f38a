/*
 * An expression picker panel for the chat screen, made of a ViewPager of grid pages, a dot
 * indicator, a separator and a scrollable tab bar with one tab per group. Cell size comes from the
 * panel height and the row count, and the column count comes from the screen width. All groups'
 * pages go, in group order, into one shared page list, and each page is tagged with its page
 * index, tab index and page count. Grid taps go to ExpressionItemClickListener. When the laid-out
 * width changes, rebuild recreates the views and replays the remembered groups.
 */
package com.alnevio.online.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alnevio.online.domain.EmojiItem;
import com.alnevio.online.util.AppUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.ZipResources;
import com.alnevio.online.widget.adapter.ImageGridAdapter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 聊天界面中的表情面板组件
 *
 */
public class ExpressionPanel extends RelativeLayout
{
    /**
     * This value is in dp. It sizes the indicator strip, is taken off the pager height and is used
     * as each grid's bottom padding.
     */
    private int indicatorHeight = 20;                   // 页面指示器的高度
    
    Context context;
    Fragment fragment;
    
    ExpressionTabBar tabBar;                // tag显示容器
    PageIndicator pageIndicator;            // 页面指示器
    private ViewPager pager;                // 承载所有页面的pager
    EditText editText;
    ExpressionPagerAdapter pagerAdapter;    // pager对应的适配器
    private List pageViews;                 // 所有页面的列表
    /**
     * This is in pixels, since dp values are converted before being subtracted from it.
     */
    private int totalHeight;                // 表情面板的高度
    
    /**
     * ExpressionGroup records are kept here so that rebuild can add each group again.
     */
    private ArrayList groups = new ArrayList();    // 所有表情分组信息
    
    private int itemSpacing = 10;           // 表情项之间的间距
    /**
     * It is zero until the first layout, which keeps onLayout from rebuilding on the first pass.
     */
    private int lastWidth;                  // 最后一次显示时的宽度
    
    /**
     * ExpressionTabBar uses this color for its separators too.
     */
    public static final int separatorColor = Color.rgb(240, 240, 240);
    
    /*表情缓存对象*/
    static HashMap emojiCache = new HashMap();
    
    /**
     * This is true while rebuild replays groups, so addGroupItems does not record them a second
     * time.
     */
    private boolean rebuilding = false;
    
    /**
     * 构造方法
     * @param context
     * @param fragment 表情面板所在的界面
     * @param editText 表情输入框
     * @param totalHeight 表情面板的高度
     */
    public ExpressionPanel(Context context, Fragment fragment, EditText editText, int totalHeight)
    {
        super(context);
        this.context = context;
        this.fragment = fragment;
        this.editText = editText;
        this.totalHeight = totalHeight;
        
        initViews();
    }
    
    /**
     * Each call creates a new page list and adapter, so after rebuild the panel starts with no
     * pages and no tabs until the groups are replayed.
     */
    private void initViews()
    {
        pageViews = new ArrayList();
        pagerAdapter = new ExpressionPagerAdapter(this, pageViews);
        
        pager = new NestedViewPager(context);
        pager.setAdapter(pagerAdapter);
        // Up to three pages on each side of the current one stay attached.
        pager.setOffscreenPageLimit(3);
        pager.setId(321);
        pager.setOnPageChangeListener(new ExpressionPageListener(this));
        
        tabBar = new ExpressionTabBar(context, pager);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        
        ViewGroup.LayoutParams tabParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabScroll.setHorizontalScrollBarEnabled(false);
        tabScroll.addView(tabBar, tabParams);
        
        // The pager gets the panel height minus the indicator strip; the fixed ids let the BELOW
        // rules stack the indicator, the separator and the tabs beneath it in that order.
        addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, totalHeight - DensityUtils.dipToPx(context, indicatorHeight));
        
        pageIndicator = new PageIndicator(context);
        pageIndicator.setId(322);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dipToPx(context, indicatorHeight));
        indicatorParams.addRule(RelativeLayout.BELOW, pager.getId());
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(pageIndicator, indicatorParams);
        
        ImageView separator = new ImageView(context);
        separator.setId(323);
        separator.setBackgroundColor(separatorColor);
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 1);
        separatorParams.addRule(RelativeLayout.BELOW, pageIndicator.getId());
        addView(separator, separatorParams);
        
        RelativeLayout.LayoutParams tabScrollParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabScrollParams.addRule(RelativeLayout.BELOW, separator.getId());
        addView(tabScroll, tabScrollParams);
    }
    
    /**
     * Returns the largest column count whose gaps stay at least 15dp, treating i items as having i
     * + 3 gaps. For example, with a width of 1080px, items of 225px and a 45px minimum, i = 3
     * gives 405 / 6 = 67.5 and i = 4 gives 180 / 7 ≈ 25.7. That is below the minimum but still
     * positive, so the result is 4. If the gap reaches zero or less first, the count before it is
     * used; if no break happens within 99 tries, the result is 0.
     */
    private int calculateColumns(int itemWidth)
    {
        int columns = 0;
        // The context must be an Activity for this cast to succeed.
        int screenWidth = AppUtils.getScreenWidth((Activity)context);
        int minSpacing = DensityUtils.dipToPx(context, 15);
        
        for (int i = 1; i < 100; i++)
        {
            float spacing = (float)(screenWidth - i * itemWidth) / (i + 3);
            if (spacing < minSpacing)
            {
                if (spacing > 0) columns = i;
                else columns = i - 1;
                break;
            }
        }
        
        return columns;
    }
    
    public void rebuild()
    {
        /* 重新构建所有视图，并重新添加已有的表情分组 */
        removeAllViews();
        initViews();
        
        rebuilding = true;
        
        for (int i = 0; i < groups.size(); i++)
        {
            ExpressionGroup g = (ExpressionGroup)groups.get(i);
            this.addGroupItems(g.name, g.normalIcon, g.selectedIcon, g.emojiNames, g.deleteKey, g.rows, g.dir);
        }
        
        rebuilding = false;
        
        // Posting defers the adapter refresh and the reset to the first page and first tab until
        // after the current layout pass, which is where onLayout calls rebuild.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                pagerAdapter.notifyDataSetChanged();
                // Here the dots are sized to the page count across all groups, not just the first
                // group.
                pageIndicator.updateDots(0, pagerAdapter.getCount());
                tabBar.selectTab(0);
            }
        });        
    }
    
    /**
     * Loads a zip of expressions as a new group named after the file. Its index is cached in
     * emojiCache under the path, the entry named ZipResources.iconFileName becomes the tab icon,
     * and each other entry becomes a cell. Nothing is added when the index is null or empty, or
     * when it lacks the icon entry.
     */
    public void loadEmojiFile(String path)
    {
        File file = new File(path);
        HashMap map = ZipResources.loadResourceIndex(path);
        
        if (map == null || map.isEmpty()) return;
        else emojiCache.put(path, map);
        
        EmojiItem emojiItem = (EmojiItem)map.get(ZipResources.iconFileName);
        if (emojiItem == null) return;
        String icon = emojiItem.fileName;
        // The array is one shorter than the map because the icon entry is skipped, and cells
        // follow the HashMap's key iteration order.
        String[] items = new String[map.size() - 1];
        
        int i = 0;
        for (String k : (Set<String>) map.keySet())
        {
            if (k.equals(ZipResources.iconFileName)) continue;
            items[i++] = ((EmojiItem)map.get(k)).fileName;
        }
        
        // Zip groups always use rows = 1 and no delete key.
        addGroupFromIcon(file.getName(), icon, items, 1, path);
    }
    
    /**
     * The same drawable serves as both the normal and the selected tab icon.
     */
    public void addGroupFromIcon(String name, String iconName, String[] emojiNames, int rows, String dir)
    {
        Drawable icon = ZipResources.loadDrawable(dir, iconName);
        addGroupItems(name, icon, icon, emojiNames, null, rows, dir);
    }
    
    /**
     * 向面板中添加一组表情项（包含多页）
     * @param name 表情分组名称
     * @param normalIcon 表情分组未选中时的图标（用于在标签条上显示）
     * @param selectedIcon 表情分组被选中时的图标（用于在标签条上显示）
     * @param emojiNames 表情分组内的所有表情信息
     * @param deleteKey 删除按钮表情名称
     * @param rows 表情项的行数（列数会根据子表情项的宽度自动确定）
     */
    public void addGroup(String name, Drawable normalIcon, Drawable selectedIcon, 
            String[] emojiNames, String deleteKey, int rows)
    {
        this.addGroupItems(name, normalIcon, selectedIcon, emojiNames, deleteKey, rows, null); 
    }
    
    /**
     * 向面板中添加一组表情项（包含多页）
     */
    public void addGroupItems(String name, Drawable normalIcon, Drawable selectedIcon, 
            String[] emojiNames, String deleteKey, int rows, String dir)
    {
        // Splits the names into pages of rows x columns cells, builds one grid per page, appends
        // the grids to the shared page list and adds one tab.
        ExpressionGroup group = new ExpressionGroup(this, name, normalIcon, selectedIcon, emojiNames, deleteKey, rows, dir);
        if (!rebuilding) groups.add(group);
        
        int itemWidth = this.calculateItemWidth(rows);
        int columns = this.calculateColumns(itemWidth);
        
        /*  将items按照页数进行切分 */
        ArrayList pages = new ArrayList();
        int pageCount;
        if (deleteKey != null)
        {
            // 每页最后一项留给删除按钮
            pageCount = emojiNames.length / (rows * columns - 1);
            // With a delete key, each page holds one name fewer. For example, with rows 3, columns
            // 7 and 105 names, a page holds 20 names; 105 / 20 = 5 with 5 left over, so there are
            // 6 pages.
            if (emojiNames.length % (rows * columns - 1) > 0) pageCount++;
        }
        else
        {
            pageCount = emojiNames.length / (rows * columns);
            if (emojiNames.length % (rows * columns) > 0) pageCount++;
        }
        
        /* 为每一页构建列表 */
        int index = 0;
        for (int p = 0; p < pageCount; p++)
        {
            String[] items = new String[rows * columns];
            for (int i = 0; i < items.length; i++)
            {
                // Names fill the cells in order, and once they run out the remaining cells get
                // empty strings; with a delete key, the last cell of each page is that key. In the
                // example, the sixth page has 5 names, 15 empty cells and the delete key.
                if (deleteKey == null || i != items.length - 1) items[i] = index >= emojiNames.length ? "" : emojiNames[index++];
                else items[i] = deleteKey;
            }
            pages.add(items);
        }
        
        /* 构造每页对应的视图并进行拼接 */
        for (int p = 0; p < pages.size(); p++)
        {
            GridView page = this.createGridView((String[])pages.get(p), itemWidth, columns, dir);
            // The tab count is read before addTab runs below, so it equals the index the new tab
            // will get.
            page.setTag(new PageTag(p, tabBar.getTabCount(), pages.size()));
            pageViews.add(page);
        }
        
        // Only the first group sets the dots when it is added; after that, the page listener
        // updates them.
        if (tabBar.getTabCount() == 0) pageIndicator.updateDots(0, pages.size());
        
        // 将表情分组添加到标签条上
        tabBar.addTab(normalIcon, selectedIcon);
        // The adapter shares pageViews, so this refresh makes the new pages visible to the pager.
        pagerAdapter.notifyDataSetChanged();
    }
    
    /**
     * 根据行数计算表情项的自适应宽度
     * @param rows
     * @return
     */
    private int calculateItemWidth(int rows)
    {
        // 将高度等分得到子项的大小
        // Item size comes from the panel height: the usable height minus rows + 1 spacings,
        // divided by rows. Example: 600px panel, 60px indicator, 30px spacing, rows 2 gives
        // (600 - 60 - 90) / 2 = 225px.
        return ((totalHeight - DensityUtils.dipToPx(context, indicatorHeight) - 
                DensityUtils.dipToPx(context, itemSpacing) * (rows + 1)) / rows);
    }
    
    /**
     * 创建一个GridView视图用于显示视觉表情项列表
     * @param items 子表情项的名称
     * @param itemWidth 表情项的宽度
     * @param columns 表情项的列数
     * @param path 表情资源文件路径
     * @return GridView对象
     */
    private GridView createGridView(String[] items, int itemWidth, int columns, String path)
    {
        // path is null for built-in groups.
        GridView gridView = new ExpressionGridView(this, context);
        
        int spacing = DensityUtils.dipToPx(context, itemSpacing);
        // The top padding and the spacing between rows use the spacing counted in
        // calculateItemWidth, and the bottom padding uses the indicator height it subtracts.
        gridView.setPadding(0, spacing, 0, DensityUtils.dipToPx(context, indicatorHeight)); // top, bottom
        gridView.setNumColumns(columns);
        gridView.setColumnWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setVerticalSpacing(spacing);
        gridView.setHorizontalSpacing(spacing);
        // With a fixed column count and STRETCH_COLUMN_WIDTH, the grid divides the leftover width
        // among the columns.
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        
        try
        {
            // The call goes through reflection, so a platform without setOverScrollMode only logs
            // the exception; when the call succeeds, the grid shows no over-scroll effect.
            Method method = gridView.getClass().getMethod("setOverScrollMode", Integer.TYPE);
            method.setAccessible(true);
            method.invoke(gridView, View.OVER_SCROLL_NEVER);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        ImageGridAdapter adapter = new ImageGridAdapter(context, items, itemWidth, columns, path);
        gridView.setAdapter(adapter);
        
        gridView.setSelector(ImageLoader.getInstance().createSelector(context, "", "expression_face_click.png"));
        // The listener gets the same items array as the adapter, so click positions index it
        // directly.
        gridView.setOnItemClickListener(new ExpressionItemClickListener(this, path, items));
        // Touches on cells whose adapter item is null are consumed here before they can become
        // clicks.
        gridView.setOnTouchListener(new ExpressionTouchListener(this, gridView, adapter));
        
        return gridView;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // A rebuild happens only when a width was already recorded and the new width differs, for
        // example when it changes from 720 to 1280.
        if (lastWidth != 0 && lastWidth != r - l) rebuild();
        lastWidth = r - l;
    }    
}
