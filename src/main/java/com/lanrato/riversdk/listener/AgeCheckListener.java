/*
 * Implementers learn the outcome through whichever of the two methods is invoked.
 */
package com.lanrato.riversdk.listener;

/**
 * 年龄门控结果的回调
 */
public interface AgeCheckListener {
    void underRequiredAge();

    void satifyRequiredAge();
}
