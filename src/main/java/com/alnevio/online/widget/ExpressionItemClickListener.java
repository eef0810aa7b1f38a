/*
 * Handles taps on one expression page grid. For built-in groups, marked by a null path, a tap
 * either deletes one character from the panel's input box or appends the tapped expression as
 * styled text, as long as the text stays within 140 characters. For zip groups, it looks the
 * tapped name up in the shared emoji cache, extracts the GIF and sends it as a message, but only
 * when the panel sits in a ChatFragment.
 */
package com.alnevio.online.widget;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.online.constant.MessageType;
import com.alnevio.online.domain.EmojiItem;
import com.alnevio.online.fragment.ChatFragment;
import com.alnevio.online.util.EmojiTextUtils;
import com.alnevio.online.util.ZipResources;

import java.util.HashMap;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener
{
    final ExpressionPanel panel;
    final String path;
    /**
     * These are the page's cell names, so position indexes straight into the array; on pages with
     * a delete key, the last entry is that key.
     */
    final String[] emojiNames;

    ExpressionItemClickListener(ExpressionPanel panel, String path, String[] emojiNames)
    {
        this.panel = panel;
        this.path = path;
        this.emojiNames = emojiNames;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        //系统表情
        if (path == null)
        {
            // 当前位置为删除按钮
            if (position == emojiNames.length - 1)
            {
                String input = panel.editText.getEditableText().toString();
                if (input.length() > 0)
                {
                    // Deletion goes through a DEL key event, so the input box handles the removal
                    // itself; no event is sent when the box is empty.
                    panel.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }
            else
            {
                /*超过140个字符，不能发*/
                int length = panel.editText.getText().toString().length() + emojiNames[position].length();
                // The limit counts the current text plus the name's length. For example, 135
                // characters plus a 6-character name gives 141, and the tap is ignored.
                if (length <= 140)
                {
                    String input = panel.editText.getEditableText().toString();
                    if(input.length() == 0)
                        panel.editText.append(EmojiTextUtils.buildExpressionText(panel.context, emojiNames[position]+""));
                    else if (input.length() > 0 &&  input.charAt(input.length() - 1) == ' ')
                        panel.editText.append(EmojiTextUtils.buildExpressionText(panel.context, emojiNames[position]+""));
                    else
                        panel.editText.append(EmojiTextUtils.buildExpressionText(panel.context, "" + emojiNames[position]+""));
                }
            }
        }
        else
        {
            if (panel.fragment instanceof ChatFragment)
            {
                // emojiCache maps a zip path to its name-to-EmojiItem index; loadEmojiFile fills
                // it before this group's grids are built.
                EmojiItem item = (EmojiItem)((HashMap)ExpressionPanel.emojiCache.get(path)).get(emojiNames[position]);
                String gifUrl = item.gifUrl;
                String thumbUrl = item.thumbUrl;

                String gifPath = ZipResources.extractResource(path, item);
                ((ChatFragment)panel.fragment).sendMessageWithLabels(MessageType.GIF, gifPath, gifUrl, thumbUrl);
            }
        }
    }
}
