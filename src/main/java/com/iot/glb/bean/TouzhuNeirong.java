package com.iot.glb.bean;

/**
 * 投注内容, 由竞猜详情的适配器显示
 */
public class TouzhuNeirong {
}
