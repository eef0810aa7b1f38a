/*
 * Shows the detail of one pushed message: its text with tappable web links, under an optional
 * image. The caller passes content, title and image in the argument bundle. onActivityCreated
 * reads them into the views that createContentView built and hands the image address to
 * ImageLoader together with a TextHeadImageCallback.
 */
package com.alnevio.online.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.online.util.ImageLoader;

/**
 * 显示推送消息详情
 * 
 */
public class TextFragment extends BaseViewFragment{

	private String content;
	
	private String title;
	
	private String imageUrl;
	
	private TextView contentView;
    
	ImageView imageView;
	
	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(true);
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are required; without them the fragment throws IllegalStateException instead
        // of showing an empty page.
        Bundle bundle = getArguments();
        imageLoader = ImageLoader.getInstance();
        if (bundle != null) {
        	content = bundle.getString("content");
        	title= bundle.getString("title");
        	imageUrl= bundle.getString("image");
        	// Relies on createContentView having already created contentView.
        	contentView.setText(content);
        	// The image view starts hidden; the loaded result goes to TextHeadImageCallback.
        	imageLoader.load(imageUrl, new TextHeadImageCallback(this));
        } else {
            throw new IllegalStateException("getArguments() is null!!!");
        }
        // The title is null if the bundle has no "title" key.
        setTitle(title);
	}

	@Override
	protected View createContentView() {
		ScrollView scrollview = new ScrollView(activity);
		RelativeLayout layout = new RelativeLayout(activity);
		// The ScrollView holds a single child, the RelativeLayout, so a long message scrolls
		// together with its image.
		scrollview.addView(layout,new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		
		imageView=new ImageView(activity);
		imageView.setVisibility(View.GONE);
		// A fixed id lets the content view's BELOW rule refer to the image.
		imageView.setId(0x00000001);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(imageView, imageParams);

		contentView = new TextView(activity);
		contentView.setTextColor(Color.BLACK);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		contentView.setLinksClickable(true);
		// Only web URLs in the text are turned into links.
		contentView.setAutoLinkMask(Linkify.WEB_URLS);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.BELOW, imageView.getId());
		layout.addView(contentView, contentParams);
		return scrollview;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}	
}
