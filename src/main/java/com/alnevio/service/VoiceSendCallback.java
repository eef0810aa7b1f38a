/*
 * Runs after a voice message send finishes. It toasts the result, and when voice chat is
 * unsupported, it either scrolls the chat or sends the message on.
 */
package com.alnevio.service;

import com.alnevio.SocialConfig;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.callback.ListProvider;
import com.alnevio.online.domain.Message;
import com.alnevio.online.fragment.ChatFragment;

class VoiceSendCallback implements CallBack {
    final FloatService floatService;
    final Message message;
    final ListProvider target;

    VoiceSendCallback(FloatService floatService, Message message, ListProvider target) {
        this.floatService = floatService;
        this.message = message;
        this.target = target;
    }

    @Override
    public void onCall() {
        // 2: 发送失败, 1: 发送成功
        if (message.getStatus() == 2) {
            floatService.showToast("发送语音失败！");
        } else if (message.getStatus() == 1) {
            floatService.showToast("发送语音成功！");
        }
        // When target is a ChatFragment, the fragment is only scrolled. Otherwise the message goes
        // through connectManager to the current voiceChatId.
        if (!SocialConfig.SUPPORT_VOICECHAT) {
            if (target != null
                    && (target instanceof ChatFragment)) {
                ((ChatFragment) target)
                        .scrollToBottom();
            } else {
                floatService.connectManager.sendMessage(
                        floatService.voiceChatId, message);
            }
        }
    }
}
