package com.cysatia.yaodian.model;

/**
 * 消息盒子实体类
 * 
 * <br>
 * <B>描述:</B>
 */
public class Message{
}
