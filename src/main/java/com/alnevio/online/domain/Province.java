package com.alnevio.online.domain;

/**
 * 省份
 */
public class Province {
	private String id;
	private String name;

	public Province(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
