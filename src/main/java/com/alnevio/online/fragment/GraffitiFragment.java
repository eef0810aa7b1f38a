/*
 * Builds a drawing screen in code: a GraffitiView filling the space above a bottom toolbar, a
 * clear button floating over its top-right corner, and a toolbar with paint, undo, picture and
 * send controls. createContentView creates every widget and stores it in a field. onViewCreated
 * then makes this fragment the click listener for all five controls, and onClick routes each tap
 * to the matching GraffitiView call. Sending saves the drawing, returns its path under
 * "graffiti_path" with result code 18 and finishes the activity, while activity results are
 * forwarded to the GraffitiView.
 */
package com.alnevio.online.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.widget.GraffitiView;

/**
 * 涂鸦界面
 */
public class GraffitiFragment extends BaseViewFragment implements OnClickListener {
    /**
     * Created in createContentView with this fragment as its second argument; every button action
     * and every forwarded activity result ends up here.
     */
    private GraffitiView graffitiView;

    /**
     * LIGHT_BG_COLOR fills the toolbar, DIVIDER_COLOR paints every 1 px separator line, horizontal
     * and vertical, and TEXT_GRAY_COLOR is the send label's text color.
     */
    private static final int LIGHT_BG_COLOR = Color.rgb(247, 247, 247);
    private static final int DIVIDER_COLOR = Color.rgb(237, 237, 237);
    private static final int TEXT_GRAY_COLOR = Color.rgb(142, 142, 142);
    private ImageView clearButton;
    private LinearLayout graffitiLayout;
    /**
     * Kept as a field because onClick passes it to GraffitiView.showToolPanel when the paint
     * button is tapped.
     */
    private LinearLayout toolbar;
    private ImageView undoButton;
    private ImageView paintButton;
    private ImageView picButton;
    private TextView sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the title bar on in onCreate, before any view exists; onActivityCreated then sets
        // its text.
        this.setTitleBarEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(StringResources.getString("title_graffiti"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a result that arrives before createContentView has built the
        // canvas; otherwise the drawing view gets the same request code, result code and intent.
        if (graffitiView != null) {
            graffitiView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These fields are assigned only in createContentView, so the content view must exist
        // before this runs or each call throws a NullPointerException. One shared listener works
        // because onClick tells the views apart by reference.
        undoButton.setOnClickListener(this);
        paintButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matching is by identity against the stored widgets, so a view that is none of the five
        // does nothing.
        if (v == undoButton) {
            graffitiView.undo();
        } else if (v == paintButton) {
            graffitiView.showToolPanel(toolbar);
        } else if (v == clearButton) {
            graffitiView.clearCanvas();
        } else if (v == sendButton) {
            // The path returned by saveImage becomes the result extra, and the result is set
            // before the activity is finished.
            String filepath = graffitiView.saveImage();
            Intent intent = new Intent();
            intent.putExtra("graffiti_path", filepath);
            setResult(18, intent);
            activity.finish();
        } else if (v == picButton) {
            graffitiView.showImagePicker();
        }
    }

    @Override
    protected View createContentView() {
        LinearLayout.LayoutParams params;

        graffitiLayout = new LinearLayout(getActivity());
        graffitiLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout contentLayout = new FrameLayout(activity);
        // Height 0 with weight 1 gives this frame all vertical space left after the 1 px divider
        // and the wrap-content toolbar are measured, so the canvas grows or shrinks with the
        // screen.
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        graffitiLayout.addView(contentLayout, params);

        graffitiView = new GraffitiView(getActivity(), this);
        // Added before the clear button in the same FrameLayout, so the button is drawn on top of
        // the canvas.
        contentLayout.addView(graffitiView);

        clearButton = new ImageView(getActivity());
        clearButton.setImageDrawable(ImageLoader.getInstance().createSelector(activity,
                "graffiti_clear_normal.png", "graffiti_clear_pressed.png"));
        FrameLayout.LayoutParams clearParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the clear button to the canvas's top-right corner, with equal 10 dp top and right
        // margins.
        clearParams.gravity = Gravity.RIGHT | Gravity.TOP;
        clearParams.topMargin = clearParams.rightMargin = DensityUtils.dipToPx(activity, 10);
        contentLayout.addView(clearButton, clearParams);

        ImageView bottomDivider = new ImageView(activity);
        bottomDivider.setBackgroundColor(DIVIDER_COLOR);
        // A 1 px tall line spanning the full width separates the canvas from the toolbar.
        graffitiLayout.addView(bottomDivider, LayoutParams.MATCH_PARENT, 1);

        toolbar = new LinearLayout(getActivity());
        toolbar.setBackgroundColor(LIGHT_BG_COLOR);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One 50 dp square params object is shared by the paint, undo and picture buttons, so
        // editing it changes all three; lineParams is shared the same way by the first three
        // separators.
        int buttonSize = DensityUtils.dipToPx(activity, 50);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        btnParams.gravity = Gravity.CENTER_VERTICAL;
        // Separators are 1 px wide, as tall as the toolbar, with 10 dp of space on each side.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
        lineParams.leftMargin = lineParams.rightMargin = DensityUtils.dipToPx(activity, 10);

        paintButton = new ImageView(getActivity());
        // CENTER_INSIDE keeps each icon inside its 50 dp square and never scales it up.
        paintButton.setScaleType(ScaleType.CENTER_INSIDE);
        paintButton.setImageDrawable(ImageLoader.getInstance().createSelector(activity,
                "graffiti_paintselector.png", "graffiti_paintselector.png"));
        toolbar.addView(paintButton, btnParams);
        ImageView verLine = new ImageView(activity);
        verLine.setBackgroundColor(DIVIDER_COLOR);
        toolbar.addView(verLine, lineParams);

        undoButton = new ImageView(getActivity());
        undoButton.setScaleType(ScaleType.CENTER_INSIDE);
        undoButton.setImageDrawable(ImageLoader.getInstance().createSelector(activity,
                "graffiti_undo.png", "graffiti_undo.png"));
        toolbar.addView(undoButton, btnParams);
        verLine = new ImageView(activity);
        verLine.setBackgroundColor(DIVIDER_COLOR);
        toolbar.addView(verLine, lineParams);

        picButton = new ImageView(getActivity());
        picButton.setScaleType(ScaleType.CENTER_INSIDE);
        picButton.setImageDrawable(ImageLoader.getInstance().createSelector(activity,
                "graffiti_pic.png", "graffiti_pic.png"));
        toolbar.addView(picButton, btnParams);
        verLine = new ImageView(activity);
        verLine.setBackgroundColor(DIVIDER_COLOR);
        toolbar.addView(verLine, lineParams);

        LinearLayout sendLayout = new LinearLayout(activity);
        sendLayout.setGravity(Gravity.RIGHT);
        sendLayout.setOrientation(LinearLayout.HORIZONTAL);
        // MATCH_PARENT makes this layout fill the rest of the toolbar. Its right gravity
        // pushes the send button to the far end.
        toolbar.addView(sendLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        verLine = new ImageView(activity);
        verLine.setBackgroundColor(DIVIDER_COLOR);
        // A fresh params object is needed: changing the shared lineParams would also remove the
        // margins from the three separators already added, because they hold the same object.
        lineParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
        lineParams.leftMargin = lineParams.rightMargin = 0;
        sendLayout.addView(verLine, lineParams);

        sendButton = new TextView(getActivity());
        sendButton.setText(StringResources.getString("chatbottom_sendmessage"));
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextColor(TEXT_GRAY_COLOR);
        // The sp unit lets the 18 size follow the user's font scale setting.
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        sendParams.leftMargin = sendParams.rightMargin = DensityUtils.dipToPx(activity, 10);
        sendLayout.addView(sendButton, sendParams);

        // Reuses the full-width, wrap-content params made before the buttons, so the toolbar's
        // height follows its children, in practice the 50 dp buttons.
        graffitiLayout.addView(toolbar, params);

        return graffitiLayout;
    }

}
