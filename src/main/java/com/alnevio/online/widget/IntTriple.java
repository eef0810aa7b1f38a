package com.alnevio.online.widget;

/**
 * 三个整数的组合；注意前两个参数与字段交叉赋值
 */

class IntTriple {
	
	public int first;
	public int second;
	public int third;
	
	/**
	 * For example, new IntTriple(1, 2, 3) gives first 2, second 1, third 3.
	 */
	public IntTriple(int first, int second, int third) {
		this.first = second;
		this.second = first;
		this.third = third;
	}

}
