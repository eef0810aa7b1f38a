package com.alnevio.online.domain;

import java.io.Serializable;

/**
 * 实体基类，可序列化以便放入Bundle
 */
public class Domain implements Serializable {
}
