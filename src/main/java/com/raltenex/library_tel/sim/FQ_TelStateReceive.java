/*
 * Holds one static entry point, initTel, whose body is empty, so calling it has no effect.
 */
package com.raltenex.library_tel.sim;

import android.content.Context;

public class FQ_TelStateReceive   {

    public static void initTel(Context context){

    }

}
