/*
 * Callback receiving an activity's request code, result code and returned Intent.
 */
package com.example.xuedong741.gufengstart.glistener;

import android.content.Intent;

public interface OnMyActivityResult {
    void onMyActivityResult(int requestCode, int resultCode, Intent data);
}
