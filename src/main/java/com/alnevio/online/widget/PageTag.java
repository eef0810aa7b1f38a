/*
 * Plain mutable holder of three public ints that locate one page. It has no behaviour and does not
 * check the values it is given.
 */
package com.alnevio.online.widget;

/**
 * Tag of one expression page: its group's tab index, its page index within the group, and the
 * group's page count.
 */

class PageTag {
	
	public int tabIndex;
	public int pageIndex;
	public int pageCount;
	
	/**
	 * The page index comes first among the arguments, though the tab index is the first field.
	 */
	public PageTag(int pageIndex, int tabIndex, int pageCount) {
		this.tabIndex = tabIndex;
		this.pageIndex = pageIndex;
		this.pageCount = pageCount;
	}

}
