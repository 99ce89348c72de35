/*
 * Callback that passes an integer status plus any number of message strings.
 */
package com.dradenor.qfy.finterface;

public interface ICheckBack {
    void Check(int st, String... msg);
}
