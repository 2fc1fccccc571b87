/*
 * An empty public class that declares no fields, methods or constructors.
 */
package com.wx.wxzs;

public class DataBindingTriggerClass {
}
