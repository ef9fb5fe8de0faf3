package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明	:APP红外搜索药品输入首页关键词 修改输入页 清除操作隐藏显示按钮时用
 */
public class SearchInfo implements Serializable {

    /**
     * The fixed version id keeps older serialized copies loadable, and listStr is null in those
     * copies.
     */
    private static final long serialVersionUID = 1L;

    public List<String> listStr = new ArrayList<String>();// 文档 说是返回0个，对应关键字数组，1个返回到UI 关键字 后台查询的是都需要
}
