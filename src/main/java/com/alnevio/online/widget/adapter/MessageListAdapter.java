/*
 * Shows a list of Message objects in FeedItemView rows, filling in title, content and display time
 * and loading an image for each row from the message's reserved field. Rows are recycled through a
 * MessageViewHolder kept as the view's tag.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.domain.Message;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.widget.FeedItemView;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    ImageLoader imageManager;
    Context context;
    private List items;

    public MessageListAdapter(Context context, List data) {
        this.context = context;
        this.items = data;
        this.imageManager = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Message getMessage(int position) {
        return (Message) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = new MessageViewHolder(this);
        if (convertView == null) {
            FeedItemView view = new FeedItemView(context);
            holder.avatar = view.getPhotoView();
            holder.titleText = view.getTitleView();
            holder.contentText = view.getSubtitleView();
            holder.timeText = view.getLikeCountView();
            holder.statusIcon = view.getLikeIcon();

            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        Message info = getMessage(position);
        holder.titleText.setText(info.getTitle());
        holder.contentText.setText(info.getContent());
        holder.timeText.setText(info.getShowTime());
        ImageView image = holder.avatar;
        // The system-message drawable is set as the background on every bind, while
        // MessageImageCallback sets the loaded bitmap as the image, so the placeholder sits behind
        // it.
        image.setBackgroundDrawable(imageManager.getDrawable(context,
                "sysmessage.png"));
        // Creating the callback tags the view with it, so any earlier load still pending for this
        // recycled view is ignored when it finishes.
        imageManager.load(info.getReserved(),
                new MessageImageCallback(this, image));
        holder.statusIcon.setVisibility(View.GONE);
        return convertView;

    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

}
