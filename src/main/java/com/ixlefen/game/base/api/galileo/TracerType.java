/*
 * Kinds of traced flow that a span can belong to.
 */
package com.ixlefen.game.base.api.galileo;

/**
 * 统计类型
 */
public enum TracerType {
    Login,
    Pay
}
