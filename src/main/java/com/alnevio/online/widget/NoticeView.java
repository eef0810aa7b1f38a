/*
 * Notice panel built in code: a black 16sp title at the top left, a count text at the top right
 * and a message text below the count; callers set the count and message through the getters.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.StringResources;

public class NoticeView extends RelativeLayout {
     private TextView messageView;
     private TextView countView;
    private Context context;

    public NoticeView(Context context) {
        super(context);
        this.context = context;
        buildLayout();
    }

    private void buildLayout() {
        // One 5dp value, converted to pixels, serves as both the panel's inner padding and each
        // child's margin, so text sits 10dp from the edges.
        int padding = DensityUtils.dipToPx(context, 5);
        setPadding(padding, padding, padding, padding);

        TextView noticeTitle = new TextView(context);
        noticeTitle.setTextColor(Color.BLACK);
        noticeTitle.setText(StringResources.getString("notice_message"));
        noticeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.topMargin = padding;
        titleParams.leftMargin = padding;
        addView(noticeTitle, titleParams);

        countView = new TextView(context);
        // The count needs an id because the message is placed BELOW it; an id of 1 only has to be
        // unique among this layout's children.
        countView.setId(1);
        LayoutParams countParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countParams.rightMargin = padding;
        countParams.topMargin = padding;
        addView(countView, countParams);

        messageView = new TextView(context);
        LayoutParams messageParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.BELOW, countView.getId());
        messageParams.topMargin = padding;
        messageParams.leftMargin = padding;
        messageParams.rightMargin = padding;
        // No horizontal rule is set, so the message starts at the left under the title, while its
        // top follows the count's bottom.
        addView(messageView, messageParams);
    }

    public TextView getCountView() {
        return countView;
    }

    public TextView getMessageView() {
        return messageView;
    }
}
