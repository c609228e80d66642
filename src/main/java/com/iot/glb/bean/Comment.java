package com.iot.glb.bean;

/**
 * 评论, 由评论列表的适配器显示
 */
public class Comment {
}
