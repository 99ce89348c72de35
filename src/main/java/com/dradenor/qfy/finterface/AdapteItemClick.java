/*
 * Callback that receives the position of a tapped adapter item.
 */
package com.dradenor.qfy.finterface;

public interface AdapteItemClick {
    void onItemClick(int position);
}
