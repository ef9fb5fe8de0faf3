package com.cysatia.yaodian.model;

/**
 * 小格子
 * 内层数组嵌套时会丢对象，而且里面的对象也不能更改，所以多嵌套了一个类
 *
 */

public class SmallBlock {
    /**
     * Starts unoccupied. The two index fields default to 0 until set, so column 0 and row 0 cannot
     * be told apart from unset.
     */
    public boolean is_occupy = false;
    //w_index 属于第几列
    public int w_index;
    //h_index 第几行
    public int h_index;

}
