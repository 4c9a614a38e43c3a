/*
 * Turns a Result into a boolean that is false when isSuccess() is false, first showing the
 * result's message as a short toast if asked. result must not be null, since isSuccess is called
 * on it directly.
 */
package com.dorvenor.betrip.helper;

import android.content.Context;
import android.widget.Toast;

import com.dorvenor.betrip.data.Result;

public class ResultHelper {
    public static boolean checkResult(Context context, Result result){
        return checkResultWithToast(context, result, true);
    }

    public static boolean checkResultWithToast(Context context, Result result, boolean withToast){
        if( !result.isSuccess() ){
            if( withToast ){
                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }
}
