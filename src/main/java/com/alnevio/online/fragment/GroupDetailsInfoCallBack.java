/*
 * Reports a group fetch to GroupDetailsFragments. On success it reads the group from
 * ConnectManager's cached map by the id it was built with, stores it on the fragment and shows it.
 * On failure it shows the error text.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.interfaces.CallBack;

// 获取群组信息成功
class GroupDetailsInfoCallBack implements CallBack {
    
    final long groupId;
    
    final GroupDetailsFragments fragment;
    
    GroupDetailsInfoCallBack(GroupDetailsFragments fragment,long groupId)
    {
    	this.fragment = fragment;
    	this.groupId = groupId;
    }
    
    @Override
    public void onSuccessed() {
        // Loading is hidden first in both outcomes.
        fragment.hideLoading();
        // Reads the group by groupId from connectManager's map. A missing entry passes null to
        // showGroup.
        fragment.groupInfo = fragment.connectManager.getGroupInfoMap().get(groupId);
        fragment.showGroup(fragment.groupInfo);
    }

    @Override
    public void onFailed(String error) {
        fragment.hideLoading();
        fragment.showToast(error);
    }
}
