/*
 * Enum of three stroke shapes: LINE, RECT and CYCLE.
 */
package com.alnevio.online.widget;

/**
 * 涂鸦的笔迹形状
 */
public enum ShapeType {
    LINE, RECT, CYCLE
}
