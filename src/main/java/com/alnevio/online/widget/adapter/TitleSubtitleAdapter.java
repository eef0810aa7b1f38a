/*
 * Adapter that shows Message entries in NoticeView rows, with the content as the title and the
 * show time as the subtitle. The list is held by reference, and getEntry casts each element to
 * Message. getView keeps a TitleSubtitleHolder in each new row's tag and takes it back from the
 * tag for recycled rows.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnevio.online.domain.Message;
import com.alnevio.online.widget.NoticeView;

import java.util.List;

public class TitleSubtitleAdapter extends BaseAdapter {
    private Context context;
    private List listItems;

    public TitleSubtitleAdapter(Context context, List data) {
        this.context = context;
        listItems = data;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    public Message getEntry(int position) {
        return (Message) listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is made on every call, but it is dropped when a recycled view supplies its own
        // from the tag.
        TitleSubtitleHolder holder = new TitleSubtitleHolder(this);
        if (convertView == null) {
            NoticeView view = new NoticeView(context);
            // NoticeView's message view serves as the title and its count view as the subtitle.
            holder.titleText = view.getMessageView();
            holder.subtitleText = view.getCountView();
            convertView = view;
            convertView.setTag(holder);
        }
        else {
            holder = (TitleSubtitleHolder) convertView.getTag();
        }

        Message info = getEntry(position);
        holder.titleText.setText(info.getContent());
        holder.subtitleText.setText(info.getShowTime());
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }
}
