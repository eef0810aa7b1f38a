/*
 * Orders GroupInfo objects by grpName using the collator it is given; GroupListAdapter builds a
 * new one for each sort. The untyped compare casts both arguments, so the sorted list may hold
 * only GroupInfo.
 */
package com.alnevio.online.widget.adapter;

import ZXIN.GroupInfo;

import java.text.Collator;
import java.util.Comparator;

class GroupNameComparator implements Comparator {
    final GroupListAdapter adapter;
    final Collator collator;

    GroupNameComparator(GroupListAdapter adapter, Collator collator) {
        this.adapter = adapter;
        this.collator = collator;
    }

    public int compare(GroupInfo first, GroupInfo second) {
        return this.collator.compare(first.grpName, second.grpName);
    }

    public int compare(Object first, Object second) {
        return this.compare((GroupInfo)first, (GroupInfo)second);
    }
}
